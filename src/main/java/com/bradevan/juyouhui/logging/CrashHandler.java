/*
 * Records uncaught exceptions. init installs one shared instance as the process-wide default
 * handler and remembers the handler it replaced. On a crash it writes a text report with the time,
 * thread name and stack trace into a cache directory, then passes the exception on to the
 * remembered handler. init must run before any crash, because the report can fall back to the
 * stored Context.
 */
package com.bradevan.juyouhui.logging;

import android.content.Context;
import android.util.Log;

import com.bradevan.juyouhui.app.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃报告写进 MyApplication.cacheDir，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // 重复 init 时不能把自己当成原处理器，否则会无限递归
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // On a repeated call only the context is refreshed; the handler remembered the first time
        // is kept.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written first, so it exists before the previous handler runs, since that
        // handler may end the process.
        saveReport(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveReport(Thread thread, Throwable ex) {
        Date now = new Date();
        // 没有外部缓存目录时（cacheDir 为 null）退回到内部缓存目录
        File dir = MyApplication.cacheDir != null
                ? new File(MyApplication.cacheDir) : context.getCacheDir();
        // The millisecond remainder is appended without padding, which keeps crashes within the
        // same second apart; 45 ms gives a name ending in -45.txt.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now)
                + "-" + now.getTime() % 1000 + ".txt";
        try {
            dir.mkdirs();
            PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, name)));
            try {
                pw.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
                pw.println("thread: " + thread.getName());
                ex.printStackTrace(pw);
            } finally {
                pw.close();
            }
        } catch (IOException e) {
            // A failed write is only logged, and the exception still reaches the previous handler.
            Log.e(TAG, "cannot write crash report", e);
        }
    }
}
