// Stand-in for Volley, written for the members this app calls.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;

public class ImageLoader {

    public interface ImageCache {
        Bitmap getBitmap(String key);

        void putBitmap(String key, Bitmap bitmap);
    }

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public static class ImageContainer {

        private final Bitmap bitmap;

        private ImageContainer(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final RequestQueue queue;
    private final ImageCache cache;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /** Shows defaultRes now, the bitmap when it arrives, errorRes if it cannot be had. */
    public static ImageListener getImageListener(final ImageView view, int defaultRes, final int errorRes) {
        // defaultRes is set at once here. Volley's listener sets it only when it is answered with
        // an empty container, and it skips errorRes when that is 0, which this stub sets anyway.
        view.setImageResource(defaultRes);
        return new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                view.setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                view.setImageResource(errorRes);
            }
        };
    }

    /** The trailing flag is passed by every caller; this stand-in has no use for it. */
    public void get(String url, ImageListener listener, boolean flag) {
        get(url, listener, 0, 0, flag);
    }

    /** maxWidth/maxHeight of 0 leave that side unbounded. */
    public void get(String url, final ImageListener listener, final int maxWidth, final int maxHeight, boolean flag) {
        final String key = "#W" + maxWidth + "#H" + maxHeight + url;
        // On a cache miss, Volley first answers with an empty container and merges requests for
        // the same key. This stub does neither and sends one request per call.
        Bitmap cached = cache.getBitmap(key);
        if (cached != null) {
            listener.onResponse(new ImageContainer(cached), true);
            return;
        }
        queue.add(new Request<Bitmap>(Request.Method.GET, url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(boolean intermediate, Bitmap bitmap) {
                cache.putBitmap(key, bitmap);
                listener.onResponse(new ImageContainer(bitmap), false);
            }
        }, listener) {
            @Override
            protected Bitmap parse(byte[] data, String contentType) throws IOException {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    throw new IOException("not an image: " + contentType);
                }
                float scale = 1f;
                if (maxWidth > 0) {
                    scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
                }
                if (maxHeight > 0) {
                    scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
                }
                if (scale == 1f) {
                    return bitmap;
                }
                return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
        });
    }
}
