/*
 * Checks the profile edit screen and the mobile-binding screen it leads to. The first test
 * registers a member and opens the profile with a PersonBean extra. It follows the password and
 * bind-mobile buttons and binds a second fresh number with the code the shop sent. It then cycles
 * the profile from pause to resume and checks that it shows the server's data. The second test
 * checks that BindMobileActivity stops observing the SMS inbox once destroyed.
 */
package com.bradevan.juyouhui.activity.userCenter;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.forgetPwd.UpdatePasswordActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.bindMobile.BindMobileActivity;
import com.bradevan.juyouhui.model.PersonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void showsTheProfileAndBindsANewMobile() throws Exception {
        String mobile = freshMobile();
        String newMobile = freshMobile();
        register(mobile, "first111");
        PersonBean person = new PersonBean();
        person.setNickname("小测");
        person.setMobile(mobile);
        ActivityController<EditProfileActivity> controller = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent().putExtra("person", person)).setup();
        EditProfileActivity profile = controller.get();
        // Before any reload the mobile shown comes from the PersonBean extra.
        assertEquals(mobile, text(profile, R.id.edit_profile_mobile));

        tap(profile, "修改密码");
        started(profile, UpdatePasswordActivity.class);
        tap(profile, "绑定手机");
        // Bind-mobile is the next started activity; its phone and code fields use ids named
        // account_forgotpass.
        BindMobileActivity bind = next(profile);
        type(bind, R.id.account_forgotpass_phone_input, newMobile);
        tap(bind, "获取验证码");
        settle();
        type(bind, R.id.account_forgotpass_code_input, shop.ShopServer.smsCode(newMobile));
        tap(bind, "下一步");
        settle();
        assertEquals("手机号码绑定成功！", dialogMessage());

        // Going through stop and restart makes the profile load again. Afterwards it shows the new
        // mobile and a nickname starting 测试, not the 小测 of the extra, so both values come from the
        // server.
        controller.pause().stop().restart().resume();
        settle();
        assertEquals(newMobile, text(profile, R.id.edit_profile_mobile));
        assertTrue(text(profile, R.id.edit_profile_nickname).startsWith("测试"));
    }

    @Test
    public void leavingBindMobileStopsWatchingTheSmsInbox() {
        ActivityController<BindMobileActivity> bind = Robolectric.buildActivity(BindMobileActivity.class).setup();
        bind.pause().stop().destroy();
        // No content observer may remain on the SMS inbox URI after destroy.
        assertTrue(shadowOf(bind.get().getContentResolver()).getContentObservers(Uri.parse("content://sms/")).isEmpty());
    }
}
