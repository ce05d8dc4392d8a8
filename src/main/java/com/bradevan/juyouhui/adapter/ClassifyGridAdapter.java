/*
 * Feeds a grid of categories, where each cell shows a category name and its network image. Cells
 * are inflated once and then recycled, with a tag holding their child views so later binds skip
 * the lookups.
 */
package com.bradevan.juyouhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.model.ClassifyBean;
import com.bradevan.juyouhui.ui.NetImageView;

import java.util.ArrayList;

public class ClassifyGridAdapter extends BaseAdapter {
    private final String TAG = "ClassifyGridAdapter";

    /**
     * Held by reference, so changes to the caller's list show once the grid refreshes.
     */
    private ArrayList<ClassifyBean> mList;
    private Context mContext;

    public ClassifyGridAdapter(Context context, ArrayList<ClassifyBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh view needs its children looked up; a recycled one carries them in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.classify_grid_item, null);

            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.classify_grid_item_textView);
            viewHolder.imageView = (NetImageView) convertView.findViewById(R.id.classify_grid_item_imageView);

            // 安装一个标记
            convertView.setTag(viewHolder);
        } else {
            // 恢复标记
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Text and image are both set on every bind, since a recycled cell still shows its
        // previous category.
        ClassifyBean bean = mList.get(position);

        // 设置值
        viewHolder.textView.setText(bean.getName());
        viewHolder.imageView.setScalable(false);
        viewHolder.imageView.setImageUrl(bean.getImg_url());
        return convertView;
    }

    // 使用ViewHolder加快滚动
    public class ViewHolder {
        TextView textView;
        NetImageView imageView;
    }
}
