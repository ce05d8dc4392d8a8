/*
 * Drives the password reset and password change screens and then asks the shop whether the new
 * password really took effect. JUnit builds a new instance for each test, so each test gets a
 * fresh mobile number and its own account, registered before the test with the password first111.
 * The reset runs from the login screen to step one (mobile and SMS code), then step two (new
 * password twice), and back to login. Each tap that reaches the shop is followed by settle()
 * before its outcome is asserted.
 */
package com.bradevan.juyouhui.activity.forgetPwd;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private final String mobile = freshMobile();

    @Before
    public void member() throws Exception {
        // Runs before every test; changePasswordNeedsTheOldOne relies on first111 still being the
        // current password.
        register(mobile, "first111");
    }

    @Test
    public void aNewPasswordSetBySmsLogsIn() throws Exception {
        SoujiayiLoginActivity login = open(SoujiayiLoginActivity.class);
        tap(login, "忘记密码");
        ForgetPassword1Activity step1 = next(login);
        type(step1, R.id.account_forgotpass_phone_input, mobile);
        tap(step1, "获取验证码");
        settle();
        // The code is read back from the shop for this mobile, so it can only be typed after the
        // send request has settled.
        type(step1, R.id.account_forgotpass_code_input, shop.ShopServer.smsCode(mobile));
        tap(step1, "下一步");
        settle();
        // Step two comes from next(step1), so it exists only once step one has accepted the code.
        ForgetPassword2Activity step2 = next(step1);
        type(step2, R.id.account_forgotpass_set_password, "second22");
        type(step2, R.id.account_forgotpass_set_password2, "second22");
        tap(step2, "确定");
        settle();
        // The toast and the finishing screen only show what the screen did; the login that follows
        // proves the shop stored second22.
        assertEquals("重新密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(step2.isFinishing());

        // Finishing step two leads back to a login screen, where only the new password is typed.
        SoujiayiLoginActivity again = next(step2);
        type(again, R.id.login_name, mobile);
        type(again, R.id.login_password, "second22");
        tap(again, "登录");
        settle();
        assertTrue(MyApplication.getLoginState());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        ForgetPassword1Activity step1 = open(ForgetPassword1Activity.class);
        type(step1, R.id.account_forgotpass_phone_input, mobile);
        tap(step1, "获取验证码");
        settle();
        // Prefixing 9 makes the typed code one digit longer than the real one, so it can never
        // match.
        type(step1, R.id.account_forgotpass_code_input, "9" + shop.ShopServer.smsCode(mobile));
        tap(step1, "下一步");
        settle();
        assertEquals("验证码错误", dialogMessage());
    }

    @Test
    public void leavingStopsWatchingTheSmsInbox() {
        // setup() brings the screen up to resumed; pause, stop and destroy then tear it down,
        // after which no observer may remain for the SMS content URI.
        ActivityController<ForgetPassword1Activity> step1 = Robolectric.buildActivity(ForgetPassword1Activity.class).setup();
        step1.pause().stop().destroy();
        assertTrue(shadowOf(step1.get().getContentResolver()).getContentObservers(Uri.parse("content://sms/")).isEmpty());
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        UpdatePasswordActivity update = open(UpdatePasswordActivity.class);
        // A wrong old password must leave the screen open and show the shop's error.
        type(update, R.id.account_trans_change_old_password, "wrong000");
        type(update, R.id.account_trans_change_new_password, "third333");
        type(update, R.id.account_trans_change_confirm_password, "third333");
        tap(update, "确定");
        settle();
        assertEquals("原密码错误", dialogMessage());
        assertFalse(update.isFinishing());

        // Only the old password is retyped; the new and confirm fields still hold third333 from
        // the first attempt.
        type(update, R.id.account_trans_change_old_password, "first111");
        tap(update, "确定");
        settle();
        assertTrue(update.isFinishing());
        // The shop is asked directly: it must answer 200 to third333 and 1001 to first111, so the
        // change was stored and not just shown.
        assertEquals(200, shop("login", "username", mobile, "password", "third333").getIntValue("errorcode"));
        assertEquals(1001, shop("login", "username", mobile, "password", "first111").getIntValue("errorcode"));
    }
}
