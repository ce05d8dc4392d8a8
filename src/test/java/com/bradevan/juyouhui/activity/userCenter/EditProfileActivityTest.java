package com.bradevan.juyouhui.activity.userCenter;

import static com.bradevan.juyouhui.activity.login.AccountSteps.freshMobile;
import static com.bradevan.juyouhui.activity.login.AccountSteps.newMember;
import static com.bradevan.juyouhui.activity.login.AccountSteps.next;
import static com.bradevan.juyouhui.activity.login.AccountSteps.settle;
import static com.bradevan.juyouhui.activity.login.AccountSteps.shop;
import static com.bradevan.juyouhui.activity.login.AccountSteps.tap;
import static com.bradevan.juyouhui.activity.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.forgetPwd.UpdatePasswordActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.bindMobile.BindMobileActivity;
import com.bradevan.juyouhui.model.PersonBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /** The shop outlives the test: leave its token logged out for the next one. */
    @After
    public void logOut() throws Exception {
        shop("logout");
    }

    @Test
    public void showsTheProfileAndBindsANewMobile() throws Exception {
        String mobile = freshMobile();
        String newMobile = freshMobile();
        newMember(mobile, "first111");
        PersonBean person = new PersonBean();
        person.setNickname("小测");
        person.setMobile(mobile);
        ActivityController<EditProfileActivity> controller = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent().putExtra("person", person)).setup();
        EditProfileActivity profile = controller.get();
        assertEquals(mobile, ((TextView) profile.findViewById(R.id.edit_profile_mobile)).getText().toString());

        tap(profile, "修改密码");
        assertEquals(UpdatePasswordActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        tap(profile, "绑定手机");
        BindMobileActivity bind = next(profile);
        type(bind, R.id.account_forgotpass_phone_input, newMobile);
        tap(bind, "获取验证码");
        settle();
        type(bind, R.id.account_forgotpass_code_input, shop.ShopServer.smsCode(newMobile));
        tap(bind, "下一步");
        settle();
        assertEquals("手机号码绑定成功！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        controller.pause().stop().restart().resume();
        settle();
        assertEquals(newMobile, ((TextView) profile.findViewById(R.id.edit_profile_mobile)).getText().toString());
        assertTrue(((TextView) profile.findViewById(R.id.edit_profile_nickname)).getText().toString().startsWith("测试"));
    }
}
