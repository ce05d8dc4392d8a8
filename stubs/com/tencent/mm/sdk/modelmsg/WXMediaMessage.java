// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg): a message for WeChat, wrapping what
// it carries.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
