/*
 * A ViewPager subclass that adds no behaviour; its only constructor takes an AttributeSet, as XML
 * inflation requires.
 */
package com.bradevan.juyouhui.ui.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 布局里用的ViewPager。
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
