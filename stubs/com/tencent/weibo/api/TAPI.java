// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.api): Tencent Weibo is not there, so every
// post fails with an exception.
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

public class TAPI {

    public TAPI(String oauthVersion) {
    }

    public void add(OAuthV2 oAuth, String format, String content, String clientIp) throws Exception {
        throw new Exception("腾讯微博服务不可用");
    }

    public void addPic(OAuthV2 oAuth, String format, String content, String clientIp, String picUrl)
            throws Exception {
        throw new Exception("腾讯微博服务不可用");
    }

    public void shutdownConnection() {
    }
}
