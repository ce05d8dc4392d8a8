// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg): the request that sends a message to a
// WeChat chat. The stand-in WeChat is not installed, so it is never delivered.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** A chat with one friend. */
        public static final int WXSceneSession = 0;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
