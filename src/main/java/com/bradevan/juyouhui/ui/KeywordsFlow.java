/*
 * Scatters keyword TextViews. feedKeyword fixes each word's text size and relative position once,
 * and onLayout turns the stored fractions into coordinates inside the current bounds, so words
 * keep their relative spots when the size changes.
 */
package com.bradevan.juyouhui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * 热词墙：每个送进来的关键词是一个大小随机、散落在随机位置的TextView。
 */
public class KeywordsFlow extends FrameLayout {

    private final Random random = new Random();

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void feedKeyword(String keyword) {
        TextView tv = new TextView(getContext());
        tv.setText(keyword);
        // Sizes run from 14 to 21 sp.
        tv.setTextSize(14 + random.nextInt(8));
        // 位置按所在空白的比例记下，布局时换算成坐标
        tv.setTag(new float[]{random.nextFloat(), random.nextFloat()});
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float[] place = (float[]) child.getTag();
            // Every child needs the float[] tag. For example, a 500 px wide layout, a 100 px child
            // and a fraction of 0.25 give x = 0.25 * 400 = 100; a child wider than the layout gets
            // x 0.
            int x = (int) (place[0] * Math.max(0, right - left - child.getMeasuredWidth()));
            int y = (int) (place[1] * Math.max(0, bottom - top - child.getMeasuredHeight()));
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
