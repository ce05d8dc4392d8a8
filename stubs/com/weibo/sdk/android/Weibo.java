// Stand-in for the Sina Weibo SDK (com.weibo.sdk.android): Sina Weibo is not there, so an
// authorization is reported as cancelled.
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {

    private Weibo() {
    }

    public static Weibo getInstance(String appKey, String redirectUrl) {
        return new Weibo();
    }

    public void authorize(Context context, WeiboAuthListener listener) {
        listener.onCancel();
    }
}
