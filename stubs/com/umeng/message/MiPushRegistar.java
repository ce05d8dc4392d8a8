// Stand-in for the Umeng push SDK's Xiaomi channel (com.umeng.message): this is not a Xiaomi
// (MIUI) device.
package com.umeng.message;

import android.content.Context;

public final class MiPushRegistar {

    private MiPushRegistar() {
    }

    public static boolean checkDevice(Context context) {
        return false;
    }
}
