// Stand-in for the Sina Weibo SDK (com.weibo.sdk.android): Sina Weibo is not there, so an
// authorization fails with a WeiboException, unless a test's own call has switched the service on
// with setAvailable(true); then it completes with a new access token valid for a day.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class Weibo {
    private static boolean available;

    private Weibo() {
    }

    public static Weibo getInstance(String appKey, String redirectUrl) {
        return new Weibo();
    }

    /** Test hook: switches the stand-in Weibo service (sign-in and posting) on or off. */
    public static void setAvailable(boolean on) {
        available = on;
    }

    public static boolean isAvailable() {
        return available;
    }

    public void authorize(Context context, WeiboAuthListener listener) {
        if (available) {
            Bundle values = new Bundle();
            values.putString("access_token", UUID.randomUUID().toString());
            values.putString("expires_in", "86400");
            listener.onComplete(values);
        } else {
            listener.onWeiboException(new WeiboException("新浪微博服务不可用"));
        }
    }
}
