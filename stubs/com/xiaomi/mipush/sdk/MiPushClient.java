// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): there is no Xiaomi push service, so
// registering does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
