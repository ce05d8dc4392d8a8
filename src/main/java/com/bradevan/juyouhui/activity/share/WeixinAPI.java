/*
 * Sends a web page link to a WeChat chat through the shared MyApplication.api. The no-argument
 * form takes the title, description and link from string resources. Both forms return false
 * without sending when WeChat is not installed; otherwise they return whatever sendReq reports.
 */
package com.bradevan.juyouhui.activity.share;

import android.content.Context;
import android.widget.Toast;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.app.MyApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * 分享到微信：把网页链接发给微信好友，用 MyApplication 里注册好的微信接口。没装微信时提示并返回 false。
 */
public class WeixinAPI {

    private Context context;

    public WeixinAPI(Context context) {
        this.context = context;
    }

    /**
     * 推荐本应用
     */
    public boolean shareToWeixin() {
        return shareToWeixin(context.getString(R.string.share_send_email_subject),
                context.getString(R.string.share_content),
                context.getString(R.string.soujiayi_phone_homepage_url));
    }

    public boolean shareToWeixin(String title, String description, String url) {
        // Checked first so no request is built when WeChat is not installed.
        if (!MyApplication.api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WXSceneSession sends to a chat, not to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return MyApplication.api.sendReq(req);
    }
}
