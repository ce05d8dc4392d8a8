/*
 * ImageView loaded from an address through Volley and the shared bitmap cache. When scalable is
 * on, onMeasure keeps the measured width and sets the height from the drawable's aspect ratio.
 */
package com.bradevan.juyouhui.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.img.MyBitmapCache;

/**
 * 按网址加载图片的ImageView。setScalable(true)时高度随图片宽高比变化。
 */
public class NetImageView extends ImageView {

    private boolean scalable;

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
        requestLayout();
    }

    public void setImageUrl(String url) {
        // Passing resource 0 for both default and error leaves the current image in place while
        // loading and on failure.
        new ImageLoader(Volley.newRequestQueue(getContext()), MyBitmapCache.getInstance())
                .get(url, ImageLoader.getImageListener(this, 0, 0), true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        if (scalable && d != null && d.getIntrinsicWidth() > 0) {
            int width = getMeasuredWidth();
            // Uses integer arithmetic: a width of 300 with a 600x400 image gives 300*400/600 =
            // 200.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        }
    }
}
