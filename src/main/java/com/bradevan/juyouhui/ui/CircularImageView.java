/*
 * ImageView that draws its bitmap as a circle. onDraw scales the image so its short side equals
 * the view's short side, centres it, and paints a circle through a bitmap shader. Drawables that
 * are not bitmaps are drawn as usual.
 */
package com.bradevan.juyouhui.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.img.MyBitmapCache;

/**
 * 圆形头像：把图片裁成居中的圆画出来，也可按网址加载。
 */
public class CircularImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 加载中和加载失败时显示defaultRes */
    public void setImageUrl(String url, int defaultRes) {
        // Each call creates a new request queue and loader around the shared MyBitmapCache
        // instance.
        new ImageLoader(Volley.newRequestQueue(getContext()), MyBitmapCache.getInstance())
                .get(url, ImageLoader.getImageListener(this, defaultRes, defaultRes), true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        int size = Math.min(getWidth(), getHeight());
        // 图片短边缩放到圆的直径，居中裁切
        float scale = (float) size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        // For example, a 200x100 view with a 400x300 bitmap gives size 100 and scale 1/3. That
        // makes a 133x100 image shifted about 33 px right and 0 down, so the circle of radius 50
        // centred at (100, 50) is filled.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
    }
}
