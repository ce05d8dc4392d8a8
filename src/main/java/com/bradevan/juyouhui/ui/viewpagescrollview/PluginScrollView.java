/*
 * setViewPager should be called before any title is tapped, because each tap handler reads the
 * pager field at click time. Calling it before setTitles also lets the strip highlight the pager's
 * current page rather than index 0. Swiping does not update the strip by itself; the caller must
 * call buttonSelected.
 */
package com.bradevan.juyouhui.ui.viewpagescrollview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方可横向滚动的标题栏。点标题切到对应页，并把被点的TextView交给setOnClickListener的监听；
 * 翻页后调用buttonSelected让标题跟着高亮、滚到可见处。
 */
public class PluginScrollView extends HorizontalScrollView {

    private final LinearLayout titleLayout;
    private ViewPager viewPager;
    private OnClickListener titleListener;

    public PluginScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        titleLayout = new LinearLayout(context);
        addView(titleLayout);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setTitles(String[] titles) {
        // Removes the old titles, so calling again fully replaces the strip and its tap handlers.
        titleLayout.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            // Final copy of the loop index for the click handler to capture.
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, padding / 2, padding, padding / 2);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index, true);
                    if (titleListener != null) {
                        titleListener.onClick(v);
                    }
                }
            });
            titleLayout.addView(tv);
        }
        // With no pager set yet, title 0 is highlighted.
        buttonSelected(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    /** 标题的点击监听，收到的View是被点的标题TextView */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Overridden without calling super, so taps on the strip itself never reach this listener;
        // only title taps do.
        titleListener = l;
    }

    /** 高亮第position个标题，并把它滚到中间 */
    public void buttonSelected(int position) {
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            TextView tv = (TextView) titleLayout.getChildAt(i);
            tv.setSelected(i == position);
            // The selected title gets the fixed highlight colour and the others dark grey.
            tv.setTextColor(i == position ? 0xffef7311 : Color.DKGRAY);
        }
        // getChildAt returns null for an out-of-range position, so a bad index clears every
        // highlight and does not scroll.
        View selected = titleLayout.getChildAt(position);
        if (selected != null) {
            // Centres the title in the strip: a 100px-wide title at left 400 in a 300px strip
            // scrolls to 300; smoothScrollTo keeps the target within the scroll range.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }
}
