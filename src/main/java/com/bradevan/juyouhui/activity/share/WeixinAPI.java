package com.bradevan.juyouhui.activity.share;

import android.content.Context;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.util.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享到微信（分享那部分接入前的最小版本：只在微信可用时才会分享，否则提示未安装）
 */
public class WeixinAPI {

    private Context context;
    private IWXAPI api;

    public WeixinAPI(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
    }

    public void shareToWeixin() {
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(context, context.getString(R.string.weixin_download_message));
        }
    }
}
