/*
 * Checks the registration screen under Robolectric against the test shop server. @Before fetches a
 * new token, opens the screen and fills in mobile, nickname and password. Each test then either
 * completes the code-and-terms flow or stops at a validation toast, with no request sent.
 */
package com.bradevan.juyouhui.activity.register;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity register;
    /**
     * Initialised per test object, and JUnit builds a new one for each test, so no two tests
     * register the same number.
     */
    private final String mobile = freshMobile();

    @Before
    public void start() {
        newToken();
        register = open(RegisterActivity.class);
        // The mobile number goes into the field with id register_email_address.
        type(register, R.id.register_email_address, mobile);
        type(register, R.id.register_name, "新会员");
        type(register, R.id.register_password, "secret88");
    }

    @Test
    public void registersWithTheCodeTheShopSent() throws Exception {
        tap(register, "获取验证码");
        settle();
        // Reads the code the shop recorded for this mobile, standing in for the SMS the user would
        // receive.
        String code = shop.ShopServer.smsCode(mobile);
        type(register, R.id.register_yanzhengma, code);
        ((CheckBox) register.findViewById(R.id.terms_check)).setChecked(true);
        tap(register, "注册");
        settle();

        // Success logs the app in, returns RESULT_OK and closes the screen; the server then
        // accepts the new credentials with errorcode 200 and holds the typed nickname.
        assertTrue(MyApplication.getLoginState());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(register.isFinishing());
        assertEquals(200, shop("login", "username", mobile, "password", "secret88").getIntValue("errorcode"));
        assertEquals("新会员", shop("member_index").getJSONObject("data").getString("nickname"));
        // The uid is 1 followed by four digits, e.g. 10042.
        assertTrue(MyApplication.getUid().matches("1\\d{4}"));
    }

    @Test
    public void aBadMobileGetsNoCode() throws Exception {
        // Seven digits, too short for a mobile: the screen toasts and sends nothing, so no request
        // is in flight and the server holds no code for it.
        type(register, R.id.register_email_address, "1380013");
        tap(register, "获取验证码");

        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(0, RequestQueue.inFlight());
        assertNull(shop.ShopServer.smsCode("1380013"));
    }

    @Test
    public void theTermsMustBeAgreed() {
        // Code filled in but the terms box left unticked: registration is refused before any
        // request.
        type(register, R.id.register_yanzhengma, "123456");
        tap(register, "注册");

        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
        assertEquals(0, RequestQueue.inFlight());
        assertFalse(MyApplication.getLoginState());
    }
}
