/*
 * Sends plain or formatted resource text through Prompt's throttled toast.
 */
package com.bradevan.juyouhui.util;

import android.content.Context;

public class ToastUtil {
    public static void show(Context context, String info) {
        Prompt.showToastString(context, info);
    }

    public static void show(Context context, int id, Object... arg) {
        show(context, context.getString(id, arg));
    }
}
