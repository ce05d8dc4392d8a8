// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg): a web page link to send to WeChat.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
