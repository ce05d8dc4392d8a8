/*
 * Drives the login screen under Robolectric and checks what each path leaves in the application's
 * shared login state. Each test starts from a new token and a newly opened screen, types into the
 * fields and taps buttons by their label. Password login, a wrong password, the WeChat and QQ
 * entries and back are each checked against the shop's replies or a stored preference.
 */
package com.bradevan.juyouhui.activity.login;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.exception.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoujiayiLoginActivityTest {

    /**
     * Rebuilt by start for every test, so no test sees another's typed text or finished state.
     */
    private SoujiayiLoginActivity login;

    @Before
    public void start() {
        newToken();
        login = open(SoujiayiLoginActivity.class);
    }

    @Test
    public void catalogMemberLogsInAndIsFilledInNextTime() {
        type(login, R.id.login_name, "13800138000");
        type(login, R.id.login_password, "123456");
        tap(login, "登录");
        settle();

        assertTrue(MyApplication.getLoginState());
        assertEquals("10001", MyApplication.getUid());
        assertTrue(MyApplication.getAuthkey().startsWith("ak_"));
        assertTrue(login.isFinishing());
        // A fresh screen must come up with the last successful name and password already filled
        // in.
        SoujiayiLoginActivity again = open(SoujiayiLoginActivity.class);
        assertEquals("13800138000", text(again, R.id.login_name));
        assertEquals("123456", text(again, R.id.login_password));
    }

    @Test
    public void wrongPasswordShowsTheShopsMessage() {
        type(login, R.id.login_name, "13800138000");
        type(login, R.id.login_password, "000000");
        tap(login, "登录");
        settle();

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.getLoginState());
    }

    @Test
    public void emptyPasswordIsNotSent() {
        type(login, R.id.login_name, "13800138000");
        tap(login, "登录");

        // Nothing may be in flight and the screen stays open, because an empty password stops the
        // login before any request is made.
        assertEquals(0, RequestQueue.inFlight());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatIsNotInstalledAndQqSignsInItsUser() {
        tap(login, "微信登录");
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        tap(login, "QQ登录");
        // Checked before settle, because the QQ sign-in completes only after the pending steps
        // have run.
        assertFalse(MyApplication.getLoginState());
        settle();
        assertTrue(login.isFinishing());
        assertEquals("QQ用户", MyApplication.getUser_name());
        // The shop stores a QQ member's nickname as qq用户 followed by the uid, which differs from
        // the user name kept in the application.
        assertEquals("qq用户" + MyApplication.getUid(),
                shop("member_index").getJSONObject("data").getString("nickname"));
    }

    @Test
    public void backRemembersTheUserLeftLogin() {
        tap(login, "返回");
        // Leaving with back must store the string true under no_login_back and finish the screen.
        assertEquals("true", new SharedPreferencesHelper(login).getString("no_login_back"));
        assertTrue(login.isFinishing());
    }
}
