/*
 * Draws one dot per real page and highlights the dot for the pager's current page folded by
 * modulo, so an adapter with many repeated pages still maps onto realCount dots. setViewPager
 * installs this view as the pager's only page-change listener. Every callback is then forwarded to
 * the listener given to setOnPageChangeListener. The view sizes itself to fit the dots and draws
 * them centred.
 */
package com.bradevan.juyouhui.ui.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下面的小圆点。适配器的页数可以远大于图片数，当前点为 当前页 % realCount。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    /**
     * Number of dots; 0 draws nothing and makes select fall back to dot 0.
     */
    private int realCount;
    private int current;
    private ViewPager.OnPageChangeListener listener;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
        // Only the layout is redone; current is not recomputed, so call this before setViewPager
        // for the first dot to fold correctly.
        requestLayout();
    }

    public void setViewPager(ViewPager viewPager) {
        // Replaces any listener already on the pager, so other page events must be registered
        // through setOnPageChangeListener instead.
        viewPager.setOnPageChangeListener(this);
        select(viewPager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    private void select(int position) {
        // With realCount 5, page 12 selects dot 2; the zero check avoids division by zero before
        // setRealCount.
        current = realCount == 0 ? 0 : position % realCount;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a slot four radii wide: 5 dots of 4dp radius need 80dp plus padding across
        // and 8dp plus padding high.
        int width = (int) (realCount * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 圆点居中排列，间距为两个半径
        float left = (getWidth() - realCount * radius * 4) / 2 + radius * 2;
        float cy = getHeight() / 2f;
        // Centres start at left and are four radii apart; for 3 dots of 4dp radius in a 100dp-wide
        // view, left is 34dp and the centres fall at 34, 50 and 66dp.
        for (int i = 0; i < realCount; i++) {
            // The selected dot is white and the others use a semi-transparent grey.
            paint.setColor(i == current ? Color.WHITE : 0x88888888);
            canvas.drawCircle(left + i * radius * 4, cy, radius, paint);
        }
    }
}
