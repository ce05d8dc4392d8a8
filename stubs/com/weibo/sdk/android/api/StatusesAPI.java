// Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.api): posting a status. Sina Weibo is
// not there, so every post fails with a WeiboException, unless a test's own call has switched the
// service on with Weibo.setAvailable(true); then the post succeeds and the answer is the posted
// status.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

public class StatusesAPI {

    public StatusesAPI(Oauth2AccessToken accessToken) {
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        post(content, listener);
    }

    public void uploadUrlText(String content, String url, String lat, String lon, RequestListener listener) {
        post(content, listener);
    }

    private void post(String content, RequestListener listener) {
        if (Weibo.isAvailable()) {
            listener.onComplete("{\"text\":" + JSONObject.quote(content) + "}");
        } else {
            listener.onError(new WeiboException("新浪微博服务不可用"));
        }
    }
}
