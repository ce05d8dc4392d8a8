// Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth): QQ is not there, so a sign-in is
// reported as cancelled and no session ever starts on its own.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken qqToken = new QQToken();
    private String accessToken;
    private String openId;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** No QQ screen is opened; the listener hears at once that the sign-in was cancelled. */
    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    /** No QQ screen was opened, so no result comes back to hand on. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
