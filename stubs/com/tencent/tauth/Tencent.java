// Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth): a plain QQ that signs the device's
// user in at once, with the same openid and access token each time on one device.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final QQToken qqToken = new QQToken();
    private String accessToken;
    private String openId;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** No QQ screen is opened; the listener hears at once the session of the device's QQ user. */
    public void login(Activity activity, String scope, IUiListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            JSONObject values = new JSONObject();
            values.put("openid", UUID.nameUUIDFromBytes(("openid:" + device).getBytes()).toString().replace("-", ""));
            values.put("access_token", UUID.nameUUIDFromBytes(("token:" + device).getBytes()).toString().replace("-", ""));
            values.put("expires_in", "7776000");
            listener.onComplete(values);
        } catch (JSONException e) {
            listener.onError(new UiError());
        }
    }

    /** No QQ screen was opened (login answers at once), so no result comes back to hand on. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }

    /**
     * The stub ignores expiresIn, so the session never lapses. The QQ Connect SDK counts it down
     * and ends the session when it runs out.
     */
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
