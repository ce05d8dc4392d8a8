/*
 * ScrollView that leaves mostly horizontal drags to its children.
 */
package com.bradevan.juyouhui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 里面放横向列表的ScrollView：横向滑动不拦截，留给里面的横向列表。
 */
public class HListViewScrollView extends ScrollView {

    private float downX;
    private float downY;

    public HListViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            // A move counts as horizontal when its x travel from the down point beats its y
            // travel. A move of 30 px across and 10 down is left to the child, while a tie goes to
            // the ScrollView's own check.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
