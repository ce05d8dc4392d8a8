package com.bradevan.juyouhui.activity.login;

import static com.bradevan.juyouhui.activity.login.AccountSteps.allowToast;
import static com.bradevan.juyouhui.activity.login.AccountSteps.settle;
import static com.bradevan.juyouhui.activity.login.AccountSteps.shop;
import static com.bradevan.juyouhui.activity.login.AccountSteps.tap;
import static com.bradevan.juyouhui.activity.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.exception.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoujiayiLoginActivityTest {

    /** The shop outlives the test: leave its token logged out for the next one. */
    @After
    public void logOut() throws Exception {
        shop("logout");
    }

    private SoujiayiLoginActivity login;

    @Before
    public void start() throws Exception {
        allowToast();
        login = Robolectric.buildActivity(SoujiayiLoginActivity.class).setup().get();
    }

    @Test
    public void catalogMemberLogsInAndIsFilledInNextTime() throws Exception {
        type(login, R.id.login_name, "13800138000");
        type(login, R.id.login_password, "123456");
        tap(login, "登录");
        settle();

        assertTrue(MyApplication.getLoginState());
        assertEquals("10001", MyApplication.getUid());
        assertTrue(MyApplication.getAuthkey().startsWith("ak_"));
        assertTrue(login.isFinishing());
        SoujiayiLoginActivity again = Robolectric.buildActivity(SoujiayiLoginActivity.class).setup().get();
        assertEquals("13800138000", ((EditText) again.findViewById(R.id.login_name)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheShopsMessage() throws Exception {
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

        assertEquals(0, RequestQueue.inFlight());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatIsNotInstalledAndQqIsCancelled() throws Exception {
        tap(login, "微信登录");
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        tap(login, "QQ登录");
        assertFalse(MyApplication.getLoginState());
        assertFalse(login.isFinishing());
    }

    @Test
    public void backRemembersTheUserLeftLogin() {
        tap(login, "返回");
        assertEquals("true", new SharedPreferencesHelper(login).getString("no_login_back"));
        assertTrue(login.isFinishing());
    }
}
