/*
 * Collects feedback text and an optional contact and checks that the text is not blank. It then
 * sends both, together with the login token, as a GET request. On success it shows the server's
 * message and closes the screen.
 */
package com.bradevan.juyouhui.activity.userCenter.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.ToastUtil;

/**
 * 意见反馈：把内容和联系方式提交给商城
 */
public class AdviceAndFeedbackActivity extends BaseFragmentActivity {

    @Res(R.id.feedback_content)
    private EditText contentET;

    @Res(R.id.feedback_contact)
    private EditText contactET;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_advice_feedback;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    public void back(View view) {
        finish();
    }

    public void submit(View view) {
        // The text is trimmed first, so input made only of spaces counts as empty and is rejected
        // with a toast before any request is sent.
        String content = contentET.getText().toString().trim();
        if (FormatUtil.isEmpty(content)) {
            ToastUtil.show(this, getString(R.string.feedback_content_empty));
            return;
        }
        addRequest(new FeedbackRequest(content, contactET.getText().toString().trim()),
                new APIDelegate<JSONDeserializable>() {
                    @Override
                    public void onResponse(APIResponse<JSONDeserializable> response) {
                        // 失败时由 onRequestFailed 提示
                        if (response.isSuccess()) {
                            // Shows the message text returned by the server.
                            ToastUtil.show(AdviceAndFeedbackActivity.this, response.getMessage());
                            finish();
                        }
                    }
                });
    }

    /**
     * Carries three parameters: the token from MyApplication, the content, and the contact, which
     * may be an empty string.
     */
    class FeedbackRequest extends APISimpleRequest {
        public static final String API = "https://open.shop.example/oauth/member_feedback";

        public FeedbackRequest(String content, String contact) {
            // super(API) sets the base address. The constructor then replaces the URL with API
            // plus the parameter string, so every addParameter call must come before setUrl.
            super(API);
            addParameter("token", MyApplication.getTokenString());
            addParameter("content", content);
            addParameter("contact", contact);
            // GET 请求把参数拼接到URL上
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }

        @Override
        public int getMethod() {
            // Must stay GET, because the parameters travel in the URL and not in a body.
            return Method.GET;
        }
    }
}
