/*
 * First step of password recovery: the user enters a phone number and requests a code, then
 * submits the code. If the server accepts it, the screen opens ForgetPassword2Activity with the
 * phone and code as extras. An SMS content observer, registered in init and removed in onDestroy,
 * fills incoming codes into the code field. The phone number is captured when the code is
 * requested and reused by the verify request, so the next button depends on that earlier click.
 * The static instance lets ForgetPassword2Activity finish this screen after a successful reset.
 */
package com.bradevan.juyouhui.activity.forgetPwd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.RequestUtils;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.request.ForgotPassword1Request;
import com.bradevan.juyouhui.net.api.request.ForgotPassword2Request;
import com.bradevan.juyouhui.ui.MyEditText;
import com.bradevan.juyouhui.ui.VerifyCodeButton;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.SmsContent;
import com.bradevan.juyouhui.util.ToastUtil;

public class ForgetPassword1Activity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Set in init to the most recently created instance; ForgetPassword2Activity calls finish on
     * it after a successful reset.
     */
    public static ForgetPassword1Activity instance;
    /*id*/
    @Res(R.id.account_forgotpass_phone_input)
    private MyEditText phoneET;
    @Res(R.id.account_forgotpass_code_input)
    private MyEditText codeET;
    @Res(R.id.account_forgotpass_next_btn)
    private Button nextBtn;
    @Res(R.id.account_forgotpass_verifycode_btn)
    private VerifyCodeButton verifyCodeBtn;

    /*data*/
    String phoneNumber;
    /**
     * Kept in a field because the response callback reads it when building the intent.
     */
    String code;
    private SmsContent content;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_password_1;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        instance = this;

        verifyCodeBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        // Watches the SMS provider so an incoming code can be filled into codeET, until onDestroy.
        content = new SmsContent(ForgetPassword1Activity.this, new Handler(), codeET);
        // Registered with notifyForDescendants true, so changes under any SMS sub-URI reach the
        // observer.
        Uri CONTENT_URI = Uri.parse("content://sms/");
        getContentResolver().registerContentObserver(CONTENT_URI, true, content);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in init.
        getContentResolver().unregisterContentObserver(content);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == verifyCodeBtn) {
            callVerifyRegPhone();
        }
        if (v == nextBtn) {
            // phoneNumber here is the value captured at the last code request, not the current
            // text; it is null if no code was requested.
            code = codeET.getText().toString();
            if (FormatUtil.isEmpty(code)) {
                ToastUtil.show(ForgetPassword1Activity.this, "验证码不能为空");
            } else {
                addRequest(new ForgotPassword2Request(phoneNumber,code), new APIDelegate<JSONDeserializable>() {
                    @Override
                    public void onResponse(APIResponse<JSONDeserializable> response) {
                        // A rejected code is only logged, with no message to the user.
                        if (response.isSuccess()) {
                            Intent intent = new Intent(ForgetPassword1Activity.this, ForgetPassword2Activity.class);
                            intent.putExtra("mobile", phoneNumber);
                            intent.putExtra("code",code);
                            startActivity(intent);
                        } else {
                            LogUtil.d("========", response.getMessage());
                        }
                    }
                });
            }
        }
    }

    //返回
    public void back(View view) {
        finish();
    }

    /*发送验证码*/
    private void callVerifyRegPhone() {
        // Stored before the empty check, so the verify step uses whatever was last typed here.
        phoneNumber = phoneET.getText().toString();
        APIDelegate<JSONDeserializable> delegate = new APIDelegate<JSONDeserializable>() {
            @Override
            public void onResponse(APIResponse<JSONDeserializable> response) {
                hideLoadingDialog();
                if (response.isSuccess()) {
                    // The next button is made clickable only after the code request succeeds.
                    nextBtn.setClickable(true);
                }
            }
        };
        if (RequestUtils.isEmpty(phoneNumber)) {
            ToastUtil.show(ForgetPassword1Activity.this, R.string.mobile_number_fill_in);
        } else {
            // Called before the request is sent, so it runs even when the request later fails.
            verifyCodeBtn.msgSend();
            // The delegate hides this dialog on any response, success or not.
            showLoadingDialog();
            ForgotPassword1Request request = new ForgotPassword1Request(phoneNumber);
            addRequest(request, delegate);
        }

    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public boolean requestFailed(APIResponse<?> response) {
        return super.requestFailed(response);
    }
}
