/*
 * Shows the member's avatar, nickname, gender, birthday and mobile, first from the PersonBean
 * passed in the "person" extra. When the screen comes back after being stopped, for example on
 * return from the password or mobile screens, it asks the server for the current user info and
 * redraws with it. Taps open those two screens or close this one.
 */
package com.bradevan.juyouhui.activity.userCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.forgetPwd.UpdatePasswordActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.bindMobile.BindMobileActivity;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.model.PersonBean;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.request.GetUserInfoRequest;
import com.bradevan.juyouhui.ui.CircularImageView;

/**
 * 个人资料：头像、昵称、性别、生日、手机号，由此进入修改密码和绑定手机。
 * 打开时显示“我的”传来的 person（PersonBean），从下一级返回时重新读取 member_index。
 */
public class EditProfileActivity extends BaseFragmentActivity {

    @Res(R.id.edit_profile_avatar)
    private CircularImageView avatarIV;
    @Res(R.id.edit_profile_nickname)
    private TextView nicknameTV;
    @Res(R.id.edit_profile_gender)
    private TextView genderTV;
    @Res(R.id.edit_profile_birthday)
    private TextView birthdayTV;
    @Res(R.id.edit_profile_mobile)
    private TextView mobileTV;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The extra may be absent; showPerson then leaves the views as the layout defines them.
        showPerson((PersonBean) getIntent().getSerializableExtra("person"));
    }

    @Override
    protected void onRestart() {
        // onRestart does not run on first launch, so the first data shown comes only from the
        // intent.
        super.onRestart();
        addRequest(new GetUserInfoRequest(), new APIDelegate<PersonBean>() {
            @Override
            public void onResponse(APIResponse<PersonBean> response) {
                // A failed response leaves the previous values on screen.
                if (response.isSuccess()) {
                    showPerson(response.getContentObject());
                }
            }
        });
    }

    private void showPerson(PersonBean person) {
        // Covers both a missing intent extra and a successful response that carries no content
        // object.
        if (person == null) {
            return;
        }
        // member_avatar is passed as the second argument, next to the avatar URL.
        avatarIV.setImageUrl(person.getAvatar(), R.drawable.member_avatar);
        nicknameTV.setText(person.getNickname());
        genderTV.setText(person.getGender());
        birthdayTV.setText(person.getBirthday());
        mobileTV.setText(person.getMobile());
    }

    public void back(View v) {
        finish();
    }

    public void updatePassword(View v) {
        startActivity(new Intent(this, UpdatePasswordActivity.class));
    }

    public void bindMobile(View v) {
        startActivity(new Intent(this, BindMobileActivity.class));
    }
}
