package com.bramelio.plugin.inner_plugin.prepay_plugin.c.a;

import android.content.Context;
import android.graphics.Color;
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

/**
 * Each list item must be a HashMap whose "title" and "value" entries are CharSequences. Every
 * getView call builds a new row and never reuses convertView.
 */
public final class PayInfoAdapter extends BaseAdapter {
	
    private ArrayList list;
    private Context context;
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
        return (long) position;
    }

    @SuppressWarnings("deprecation")
	public final View getView(int position, View convertView, ViewGroup parent) {
        // 列表项最外层的Layout
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(-1);
        // Width -1 is MATCH_PARENT, so the row spans the list and its height comes from rowHeight.
        relativeLayout.setLayoutParams(new AbsListView.LayoutParams(-1, PluginTools.a(rowHeight)));
        // 标题文本框
        TextView production = new TextView(context);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 15dp, matching the value text.
        production.setTextSize(1, 0x0f);
        production.setTextColor(Color.parseColor("#9e9e9e"));
        production.setText((CharSequence) ((HashMap) list.get(position)).get("title"));
        // Height -1 is MATCH_PARENT, so the title fills the row height.
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, -1);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams1.leftMargin = PluginTools.a(24.0f);
        // 值文本框，失败原因显示为红色
        TextView price = new TextView(context);
        price.setTextSize(1, 0x0f);
        price.setTextColor(Color.parseColor("#9e9e9e"));
        // The title must be a non-null String or equals throws; only the "失败原因" row shows its
        // value in opaque red.
        if (((String) ((HashMap) list.get(position)).get("title")).equals("失败原因")) {
            price.setTextColor(-65536);
        }
        price.setText((CharSequence) ((HashMap) list.get(position)).get("value"));
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, -1);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.rightMargin = PluginTools.a(24.0f);
        // 向列表项最外层的Layout中添加标题文本框和值文本框
        relativeLayout.addView(production, layoutParams1);
        relativeLayout.addView(price, layoutParams2);
        return relativeLayout;
    }
}
