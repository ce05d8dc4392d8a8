/*
 * Keeps downloaded images as files in an images folder under the app cache, one file per URL. It
 * can also empty the folder and report how much was freed.
 */
package com.bradevan.juyouhui.img;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 图片文件缓存目录：应用缓存目录下的 images
 */
public class FileCache {
    private File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        cacheDir.mkdirs();
    }

    // url 对应的缓存文件
    public File getFile(String url) {
        // The file name is the URL's hashCode. The file itself is not created here.
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    /**
     * 删掉全部缓存图片，返回删掉的大小，如 "1.25M"、"0M"
     */
    public String clear() {
        long size = 0;
        File[] files = cacheDir.listFiles();
        // listFiles returns null if the folder is missing, and then the reported size is "0M".
        if (files != null) {
            for (File f : files) {
                // Sizes are added up before deleting. For example, 1,310,720 bytes gives 1.25,
                // shown as "1.25M".
                size += f.length();
                f.delete();
            }
        }
        return new DecimalFormat("0.##").format(size / 1024.0 / 1024.0) + "M";
    }
}
