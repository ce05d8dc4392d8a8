/*
 * Password change screen: it requires the old, new and confirm entries to be non-empty and the new
 * password to match its confirmation. Only then does it send an UpdatePasswordRequest with the old
 * and new values, finishing on success. The top bar's back view also finishes the screen.
 */
package com.bradevan.juyouhui.activity.forgetPwd;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.request.UpdatePasswordRequest;
import com.bradevan.juyouhui.ui.MyEditText;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.ToastUtil;

public class UpdatePasswordActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Not static and only assigned in init.
     */
    public UpdatePasswordActivity instance;
    /*data*/
    String phoneNumber;
    String code;

    /*id*/
    @Res(R.id.account_trans_change_old_password)
    private MyEditText oldpasswordET;
    @Res(R.id.account_trans_change_new_password)
    private MyEditText newpasswordET;
    @Res(R.id.account_trans_change_confirm_password)
    private MyEditText confirmpasswordET;
    @Res(R.id.account_trans_change_confirm_btn)
    private Button confirmBtn;
    /**
     * Wired in init to close the screen.
     */
    @Res(R.id.top_bar_back)
    private LinearLayout back;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        instance = this;
        confirmBtn.setOnClickListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            String oldPassword=oldpasswordET.getText().toString();
            String newPassword = newpasswordET.getText().toString();
            String confirmPassword = confirmpasswordET.getText().toString();
            // All three fields must be non-empty before the match check runs.
            if (!FormatUtil.isEmpty(oldPassword)&&!FormatUtil.isEmpty(newPassword)&&!FormatUtil.isEmpty(confirmPassword)) {
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtil.show(UpdatePasswordActivity.this, "新密码两次输入不一致");
                } else {
                    // Only the old and new passwords are sent; the confirmation is checked
                    // locally.
                    addRequest(new UpdatePasswordRequest(oldPassword,newPassword), new APIDelegate<JSONDeserializable>() {
                        @Override
                        public void onResponse(APIResponse<JSONDeserializable> response) {
                            // Failed responses get no feedback here.
                            if (response.isSuccess()) {
                                ToastUtil.show(UpdatePasswordActivity.this, "交易密码更新成功");
                                finish();
                                // Logged after finish; the screen is closed once the current
                                // callback returns.
                                Log.d("========","跳转设置界面");
                            }
                        }
                    });
                }
            } else {
                ToastUtil.show(UpdatePasswordActivity.this, "输入不能为空");
            }
        }

    }
}
