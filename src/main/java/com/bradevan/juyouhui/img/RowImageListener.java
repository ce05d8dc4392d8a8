/*
 * Filters Volley image callbacks for a recycled list row. Each new listener tags the view with
 * itself, and only the listener still held in that tag forwards results to the stock ImageView
 * listener built from the default and error resources.
 */
package com.bradevan.juyouhui.img;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 列表行图片的监听：行被复用后，只显示最近一次绑定所要的图片，之前条目的图片到了也不显示。
 */
public class RowImageListener implements ImageLoader.ImageListener {

    private final ImageView view;
    private final ImageLoader.ImageListener listener;

    public RowImageListener(ImageView view, int defaultRes, int errorRes) {
        this.view = view;
        this.listener = ImageLoader.getImageListener(view, defaultRes, errorRes);
        // Replaces any earlier listener's tag, so callbacks meant for the row's previous item
        // become no-ops.
        view.setTag(this);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (view.getTag() == this) {
            listener.onResponse(response, isImmediate);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (view.getTag() == this) {
            listener.onErrorResponse(error);
        }
    }
}
