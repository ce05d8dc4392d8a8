/*
 * Shares the text and link from Data.shareInfoMap to Sina Weibo, Tencent Weibo or WeChat,
 * depending on which button the user taps. Sina and Tencent calls go through API objects that
 * report back to the shared handler, and the handler closes the screen with RESULT_OK after a
 * successful post. WeChat reports its result directly. A Sina share first looks for a stored Sina
 * account that has not expired. Without one it logs in, stores the returned account and then posts
 * with it.
 */
package com.bradevan.juyouhui.activity.share;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.model.Data;
import com.bradevan.juyouhui.store.DatabaseManager;
import com.bradevan.juyouhui.weibo.User;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 第三方分享：把 Data.shareInfoMap 里的内容分享到新浪微博、腾讯微博或微信。
 * 分享成功返回 RESULT_OK，取消返回 RESULT_CANCELED。新浪微博授权得到的账号存在 share 表里，下次直接用。
 */
public class ThirdPartShareActivity extends BaseFragmentActivity {

    @Res(R.id.share_content)
    private TextView contentView;

    /**
     * Opened in init and closed in onDestroy. Holds the share accounts that the Sina path reads
     * and writes.
     */
    private DatabaseManager databaseManager;
    private SinaWeiboAPI sinaWeiboAPI;
    private String content;
    private String imageUrl;

    /**
     * 微博接口的结果：api_type 1 新浪、2 腾讯；function_type 1 授权、2 发送
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The handler is passed to both SinaWeiboAPI and TecentWeiboAPI, so their results arrive
        // here in a Bundle. A failed login or send only shows a toast and leaves the screen open.
        // A successful login saves the user and sends straight away, so the user does not have to
        // tap again.
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            boolean sina = data.getInt("api_type") == 1;
            boolean login = data.getInt("function_type") == 1;
            if (!data.getBoolean("isSuccess")) {
                Toast.makeText(ThirdPartShareActivity.this,
                        login ? "新浪微博授权失败" : (sina ? "新浪微博" : "腾讯微博") + "分享失败",
                        Toast.LENGTH_SHORT).show();
            } else if (login) {
                User user = (User) data.getSerializable("user");
                databaseManager.insertShareUser(user);
                sendToSina(user);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_third_part_share;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        databaseManager = new DatabaseManager(this);
        sinaWeiboAPI = new SinaWeiboAPI(this, handler);
        // The text shown and the text sent are the same: "shareContent url", joined by one space.
        content = Data.shareInfoMap.get("shareContent") + " " + Data.shareInfoMap.get("url");
        imageUrl = Data.shareInfoMap.get("img_url");
        contentView.setText(content);
    }

    /**
     * An empty value and the literal text "null" both count as no image, and then the text-only
     * calls are used.
     */
    private boolean hasImage() {
        return !TextUtils.isEmpty(imageUrl) && !"null".equals(imageUrl);
    }

    /**
     * 新浪微博：有未过期的账号就直接发，否则先授权
     */
    public void shareToSina(View v) {
        // Type 1 marks a Sina account. The expiry is stored as epoch milliseconds in a string, so
        // an account is reused only while that time is still ahead of now. The first matching
        // account wins.
        for (User user : databaseManager.getShareUser()) {
            if (user.getType() == 1 && Long.parseLong(user.getSina_expires_time()) > System.currentTimeMillis()) {
                sendToSina(user);
                return;
            }
        }
        sinaWeiboAPI.login();
    }

    private void sendToSina(User user) {
        // 账号里存的是到期时刻（毫秒），令牌要的是剩余秒数
        long expiresIn = (Long.parseLong(user.getSina_expires_time()) - System.currentTimeMillis()) / 1000L;
        Oauth2AccessToken token = new Oauth2AccessToken(user.getSina_token(), String.valueOf(expiresIn));
        if (hasImage()) {
            sinaWeiboAPI.send(content, token, imageUrl);
        } else {
            sinaWeiboAPI.update(content, token);
        }
    }

    public void shareToTencent(View v) {
        // A new OAuthV2 object is built on each tap; no stored Tencent account is read here.
        TecentWeiboAPI api = new TecentWeiboAPI(new OAuthV2(), handler);
        if (hasImage()) {
            api.addPic(content, imageUrl);
        } else {
            api.add(content);
        }
    }

    public void shareToWeixin(View v) {
        // The screen finishes only when shareToWeixin returns true. If WeChat is missing, a toast
        // has already been shown and the screen stays open.
        if (new WeixinAPI(this).shareToWeixin(Data.shareInfoMap.get("title"), content,
                Data.shareInfoMap.get("url"))) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void cancel(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        databaseManager.closeDB();
        super.onDestroy();
    }
}
