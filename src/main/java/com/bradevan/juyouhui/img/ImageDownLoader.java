/*
 * Loads images on a fixed thread pool and shows them on the main thread. Each displayImage call
 * tags the view with its URL and loads the file, from disk if cached or else by download. It then
 * decodes the image at a reduced size and posts the bitmap back; the view is set only if its tag
 * still matches. Without disk caching, the downloaded file is used once and then deleted. close
 * stops the pool.
 */
package com.bradevan.juyouhui.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台下载图片（HttpURLConnection），存进 FileCache 的目录，按需缩小后显示到 ImageView
 */
public class ImageDownLoader {
    private FileCache fileCache;
    private boolean useDiskCache;
    private int reqWidth, reqHeight;
    private ExecutorService executor;
    /**
     * Bound to the main looper so that ImageView updates run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param useDiskCache 是否读写文件缓存
     * @param reqWidth     解码的目标宽（像素）
     * @param reqHeight    解码的目标高（像素）
     * @param threadCount  下载线程数
     */
    public ImageDownLoader(Context context, boolean useDiskCache, int reqWidth, int reqHeight,
                           int threadCount) {
        this.fileCache = new FileCache(context);
        this.useDiskCache = useDiskCache;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.executor = Executors.newFixedThreadPool(threadCount);
    }

    public void displayImage(final String url, final ImageView imageView) {
        // 行复用时只显示最后一次请求的图片
        imageView.setTag(url);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap means the download or decode failed, and the view keeps
                        // its current image.
                        if (bitmap != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void close() {
        // Interrupts running loads and drops queued ones. Any later displayImage call is rejected
        // by the executor.
        executor.shutdownNow();
    }

    private Bitmap load(String url) {
        File file = fileCache.getFile(url);
        // With disk caching off, the image is downloaded every time, even if a file already
        // exists.
        if (!useDiskCache || !file.exists()) {
            try {
                download(url, file);
            } catch (IOException e) {
                // Removes any partial file, so a later call does not decode a truncated image from
                // the cache.
                file.delete();
                return null;
            }
        }
        Bitmap bitmap = decode(file);
        if (!useDiskCache) {
            // Without disk caching, the file served only as a temporary copy for decoding.
            file.delete();
        }
        return bitmap;
    }

    private void download(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows ten seconds each for connecting and reading. A timeout raises an IOException,
        // which load handles.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
    }

    // 按目标尺寸取 2 的幂缩小
    private Bitmap decode(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass reads only the image's dimensions.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        int sample = 1;
        // Doubles the sample while the halved size still covers both targets. A 1600×1200 image
        // with a 400×300 target goes 1, 2, 4 and stops at 4, because 1600/8 = 200 is below 400.
        // The result is 400×300.
        while (opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        // A new Options object clears inJustDecodeBounds, so this second pass returns the pixels.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), opts);
    }
}
