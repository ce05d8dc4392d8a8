/*
 * Measures the list at the full height of all its rows, so an enclosing ScrollView handles the
 * scrolling.
 */
package com.bradevan.juyouhui.activity.mall.order;

import android.content.Context;
import android.util.AttributeSet;

import com.bradevan.juyouhui.ui.listView.XListView;

/**
 * 确认订单里的商品列表：放在ScrollView里的XListView，按全部行的高度展开。
 */
public class MyOrderListView extends XListView {

    public MyOrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 so it fits below the two mode bits of MeasureSpec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
