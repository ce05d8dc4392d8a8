/*
 * Binds each map in the list to an inflated item_mall_hlistview row. The "name" value goes into
 * the text view and the "image_url" value is loaded into the NetImageView.
 */
package com.bradevan.juyouhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.ui.NetImageView;

import java.util.List;
import java.util.Map;

/**
 * 商城页横向列表的一项：图片（"image_url"）和名称（"name"）。
 */
public class MallItemHListViewAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, String>> list;

    public MallItemHListViewAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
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
        // Inflates only when no recycled row is given. A recycled row is refilled, so every field
        // must be set on every call.
        if (convertView == null) {
            // attachToRoot is false because the list attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_hlistview, parent, false);
        }
        Map<String, String> item = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_mall_hlistview_name)).setText(item.get("name"));
        ((NetImageView) convertView.findViewById(R.id.item_mall_hlistview_image)).setImageUrl(item.get("image_url"));
        return convertView;
    }
}
