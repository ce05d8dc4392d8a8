/*
 * Thin pass-through to android.util.Log, so app logging goes through one place.
 */
package com.bradevan.juyouhui.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
