/*
 * Final recovery step: it reads the mobile and code extras and checks that both password entries
 * are non-empty and equal. It then sends them with the fixed type "mobile" in a
 * ForgotPassword3Request. On success it finishes the login screen, the first recovery step and
 * itself through their static instance fields, then starts a new login screen with CLEAR_TOP.
 */
package com.bradevan.juyouhui.activity.forgetPwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.request.ForgotPassword3Request;
import com.bradevan.juyouhui.ui.MyEditText;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.ToastUtil;

public class ForgetPassword2Activity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Not static and only assigned here, unlike the static field on the first step.
     */
    public ForgetPassword2Activity instance;
    /*data*/
    private String mobile;
    private String code;

    /*id*/
    @Res(R.id.account_forgotpass_set_password)
    private MyEditText passwordET;
    @Res(R.id.account_forgotpass_set_password2)
    private MyEditText password2ET;
    @Res(R.id.account_forgotpass_set_confirm_btn)
    private Button confirmBtn;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_password_2;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        instance = this;
        // Extras put by ForgetPassword1Activity under these same keys.
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        confirmBtn.setOnClickListener(this);
    }

    //返回
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            String newPassword = passwordET.getText().toString();
            String confirmPassword = password2ET.getText().toString();
            // Emptiness is checked first, so two empty fields show the empty message rather than a
            // mismatch.
            if (!FormatUtil.isEmpty(newPassword) && !FormatUtil.isEmpty(confirmPassword)) {
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtil.show(ForgetPassword2Activity.this, "密码两次输入不一样");
                } else {
                    addRequest(new ForgotPassword3Request(mobile,code,"mobile",newPassword), new APIDelegate<JSONDeserializable>() {
                        @Override
                        public void onResponse(APIResponse<JSONDeserializable> response) {
                            if (response.isSuccess()) {
                                ToastUtil.show(ForgetPassword2Activity.this, "重新密码设置成功");
                                // Other screens are finished before this one and before the login
                                // screen is started again.
                                SoujiayiLoginActivity.instance.finish();
                                ForgetPassword1Activity.instance.finish();
                                finish();
                                Intent intent=new Intent(ForgetPassword2Activity.this,SoujiayiLoginActivity.class);
                                // If a login activity is still in the task, the activities above
                                // it are cleared.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                // Shows the server's failure message.
                                ToastUtil.show(ForgetPassword2Activity.this, response.getMessage());
                            }
                        }
                    });
                }
            } else {
                ToastUtil.show(ForgetPassword2Activity.this, "输入不能为空");
            }
        }
    }
}
