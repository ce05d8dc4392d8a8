/*
 * A generic adapter that inflates one layout for every row and passes the view, item and position
 * to a ViewBinder. It works directly on the caller's list and also tracks how many pages have been
 * loaded.
 */
package com.bradevan.juyouhui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每一项用同一个布局，由 ViewBinder 填数据，并记录分页信息。
 */
public class CommonAdapter<I> extends BaseAdapter {

    public interface ViewBinder<I> {
        void bindView(Context context, View itemView, I itemData, int position);
    }

    private Context context;
    private List<I> data;
    private ViewBinder<I> binder;
    private int itemLayoutId;
    private int totalSize;
    /**
     * Must stay above zero, because getPageIndex divides by it.
     */
    private int pageSize = 10;

    public CommonAdapter(Context context, List<I> data, ViewBinder<I> binder, int itemLayoutId) {
        this.context = context;
        this.data = data;
        this.binder = binder;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public I getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        }
        binder.bindView(context, convertView, getItem(position), position);
        return convertView;
    }

    public void reset() {
        // Clears the caller's list itself. Like appendAll, it does not notify the view, so call
        // notifyDataSetChanged afterwards.
        data.clear();
    }

    public void appendAll(List<I> list) {
        // A null page is ignored.
        if (list != null) {
            data.addAll(list);
        }
    }

    public boolean removeItem(int position) {
        // A bad position throws IndexOutOfBoundsException; otherwise the method returns true.
        data.remove(position);
        notifyDataSetChanged();
        return true;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 已加载的页数（从 1 开始）
     */
    public int getPageIndex() {
        // Rounds up. With a page size of 10, 25 items give (25 + 9) / 10 = 3, 20 items give 2, and
        // an empty list gives 0.
        return (data.size() + pageSize - 1) / pageSize;
    }
}
