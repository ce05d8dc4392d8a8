/*
 * Lays out every adapter item side by side in one LinearLayout inside a horizontal scroll view,
 * with no view recycling. setAdapter moves the data-set observer onto the new adapter and fills
 * the row at once. Each later change or invalidation clears the row and asks the adapter for fresh
 * views of all items.
 */
package com.bradevan.juyouhui.ui.horizontalListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列适配器各项的列表，数据变化（notifyDataSetChanged）后重建各项。
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout itemLayout;
    private ListAdapter adapter;
    /**
     * Both callbacks rebuild the whole row, so one notifyDataSetChanged costs getCount() new
     * getView calls.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemLayout = new LinearLayout(context);
        addView(itemLayout);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // A null adapter throws NullPointerException here, after the old observer has already been
        // removed.
        adapter.registerDataSetObserver(observer);
        fillItems();
    }

    private void fillItems() {
        itemLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so the adapter must build a new view for each item on
            // every fill.
            itemLayout.addView(adapter.getView(i, null, itemLayout));
        }
    }
}
