/*
 * Shows Area names as plain TextViews with 16 px padding. The row at selection is coloured with
 * title_bg and the rest with text_color.
 */
package com.bradevan.juyouhui.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevan.juyouhui.R;

import java.util.List;

/**
 * 省、市、县选择列表，选中的一项高亮。
 */
public class MyAdapter extends BaseAdapter {

    private Context context;
    private List<Area> list;
    /**
     * Starts at 0, so the first row is highlighted. setSelection does not redraw the list, so
     * notifyDataSetChanged must follow it.
     */
    private int selection;

    public MyAdapter(Context context, List<Area> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public int getSelection() {
        return selection;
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
        // Casting a recycled view is valid because only TextViews are created here.
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        textView.setPadding(16, 16, 16, 16);
        textView.setText(list.get(position).getName());
        textView.setTextColor(context.getResources().getColor(position == selection ? R.color.title_bg : R.color.text_color));
        return textView;
    }
}
