// Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.api): posting a status. Sina Weibo is
// not there, so every post fails with a WeiboException, unless a test's own call has switched the
// service on with setAvailable(true); then the post succeeds and the answer is the posted status.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

public class StatusesAPI {
    private static boolean available;

    public StatusesAPI(Oauth2AccessToken accessToken) {
    }

    /** Test hook: switches the stand-in Weibo service on or off. */
    public static void setAvailable(boolean on) {
        available = on;
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        post(content, listener);
    }

    public void uploadUrlText(String content, String url, String lat, String lon, RequestListener listener) {
        post(content, listener);
    }

    private void post(String content, RequestListener listener) {
        if (available) {
            listener.onComplete("{\"text\":" + JSONObject.quote(content) + "}");
        } else {
            listener.onError(new WeiboException("新浪微博服务不可用"));
        }
    }
}
