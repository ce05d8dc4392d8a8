/*
 * Backs a list of title/value rows built entirely in code. Each list element is a HashMap: its
 * "title" goes into a grey left-aligned TextView and its "value" into a right-aligned one, both
 * inside a white RelativeLayout. getView builds a new row on every call, and the value is drawn
 * red when the title is the failure-reason label.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.c.a;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bramelio.plugin.utils.PluginTools;

import java.util.ArrayList;
import java.util.HashMap;

public final class PayInfoAdapter extends BaseAdapter {
	
    /**
     * Raw list of HashMaps; getView casts each title to String and each value to CharSequence, so
     * entries of other types throw ClassCastException.
     */
    private ArrayList list;
    private Context context;
    /**
     * Set to 25 by the constructor and passed to PluginTools.a for each row's height.
     */
    private int rowHeight;

    public PayInfoAdapter(Context applicationContext, ArrayList list) {
        this.list = list;
        this.context = applicationContext;
        this.rowHeight = 25;
    }

    public final int getCount() {
        return this.list.size();
    }

    public final Object getItem(int position) {
        return this.list.get(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not its
        // content.
        return position;
    }

    @SuppressWarnings("deprecation")
	public final View getView(int position, View convertView, ViewGroup parent) {
        // 列表项最外层的Layout
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(Color.WHITE);
        // The row spans the list and its height comes from rowHeight.
        relativeLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PluginTools.a(rowHeight)));
        // 标题文本框
        TextView titleView = new TextView(context);
        // The text is 15dp, matching the value text.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTextColor(Color.parseColor("#9e9e9e"));
        titleView.setText((CharSequence) ((HashMap) list.get(position)).get("title"));
        // The title fills the row height.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.leftMargin = PluginTools.a(24.0f);
        // 值文本框，失败原因显示为红色
        TextView valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        valueView.setTextColor(Color.parseColor("#9e9e9e"));
        // A missing title makes this equals call throw NullPointerException; only an exact match
        // with the label turns the value red.
        if (((String) ((HashMap) list.get(position)).get("title")).equals("失败原因")) {
            valueView.setTextColor(Color.RED);
        }
        valueView.setText((CharSequence) ((HashMap) list.get(position)).get("value"));
        // Like the title, the value spans the row height, and its right margin of 24 mirrors the
        // title's left margin.
        LayoutParams valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        valueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        valueParams.rightMargin = PluginTools.a(24.0f);
        // 向列表项最外层的Layout中添加标题文本框和值文本框
        relativeLayout.addView(titleView, titleParams);
        relativeLayout.addView(valueView, valueParams);
        return relativeLayout;
    }
}
