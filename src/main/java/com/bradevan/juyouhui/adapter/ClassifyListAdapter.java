/*
 * Adapts a list of ClassifyBeans to plain TextViews showing each name. The row at selectedItem is
 * coloured with title_bg and the others with text_color.
 */
package com.bradevan.juyouhui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.model.ClassifyBeans;

import java.util.List;

/**
 * 一级分类列表，选中的一项高亮。
 */
public class ClassifyListAdapter extends BaseAdapter {

    private Context context;
    private List<ClassifyBeans> list;
    /**
     * Defaults to 0, so the first row is highlighted until set. setSelectedItem does not redraw
     * the list, so notifyDataSetChanged must follow it.
     */
    private int selectedItem;

    public ClassifyListAdapter(Context context, List<ClassifyBeans> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Casting a recycled view to TextView is valid because this adapter only ever creates
        // TextViews.
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        // Padding is given in pixels, not dp.
        textView.setPadding(24, 24, 24, 24);
        textView.setText(list.get(position).getName());
        textView.setTextColor(context.getResources().getColor(position == selectedItem ? R.color.title_bg : R.color.text_color));
        return textView;
    }
}
