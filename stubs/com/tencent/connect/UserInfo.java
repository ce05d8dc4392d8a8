// Stand-in for the Tencent QQ Connect SDK (com.tencent.connect): the QQ profile request, answered
// at once with the signed-in user's nickname.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        try {
            listener.onComplete(new JSONObject().put("nickname", "QQ用户"));
        } catch (JSONException e) {
            listener.onError(new UiError());
        }
    }
}
