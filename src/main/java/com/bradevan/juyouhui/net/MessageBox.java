/*
 * Shows a one-button alert built from a Box, which carries the context, title and message. The Box
 * constructor is package-private, so code outside this package creates boxes through Error or
 * Information, which fix the title. The button has no listener and simply closes the dialog.
 */
package com.bradevan.juyouhui.net;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 简单的提示框。
 */
public class MessageBox {

    public static void show(Box box) {
        new AlertDialog.Builder(box.context)
                .setTitle(box.title)
                .setMessage(box.message)
                .setPositiveButton("确定", null)
                .show();
    }

    public static class Box {
        private Context context;
        private String title;
        private String message;

        Box(Context context, String title, String message) {
            this.context = context;
            this.title = title;
            this.message = message;
        }
    }

    public static class Error extends Box {
        public Error(Context context, String message) {
            super(context, "错误", message);
        }
    }

    public static class Information extends Box {
        public Information(Context context, String message) {
            super(context, "提示", message);
        }
    }
}
