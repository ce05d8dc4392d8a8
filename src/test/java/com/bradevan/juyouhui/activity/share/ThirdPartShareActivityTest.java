/*
 * Tests the share picker screen, which takes what it shares from the static Data.shareInfoMap.
 * Each test fills that map with a product's title, text, image and link before building the
 * activity. It then taps service buttons and checks toasts, the result code and the stored share
 * account. With services unavailable each choice only toasts and the screen stays open until 取消.
 * With Weibo made available, sign-in stores an account and the screen finishes with RESULT_OK.
 */
package com.bradevan.juyouhui.activity.share;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bradevan.juyouhui.model.Data;
import com.bradevan.juyouhui.store.DatabaseManager;
import com.bradevan.juyouhui.weibo.User;
import com.weibo.sdk.android.Weibo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartShareActivityTest {

    private ThirdPartShareActivity activity;

    @Before
    public void openWithProduct() {
        // The map is static, so entries left by earlier tests are cleared first.
        Data.shareInfoMap.clear();
        Data.shareInfoMap.put("title", "森海塞尔入耳式耳机");
        Data.shareInfoMap.put("shareContent", "优选商城:仅售299.00");
        Data.shareInfoMap.put("img_url", "http://img.shop.example/goods/1003.png");
        Data.shareInfoMap.put("url", "http://m.shop.example/goods/1003");
        activity = Robolectric.buildActivity(ThirdPartShareActivity.class).setup().get();
    }

    /**
     * Taps a button by its text and lets pending work run before the caller checks anything.
     */
    private void choose(String text) {
        tap(activity, text);
        settle();
    }

    @Test
    public void servicesNotThereThenCancel() {
        choose("新浪微博");
        assertEquals("新浪微博授权失败", ShadowToast.getTextOfLatestToast());
        choose("腾讯微博");
        // This failure toast comes some time after the tap, so it is waited for rather than read
        // at once.
        untilToast("腾讯微博分享失败");
        choose("微信好友");
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        choose("取消");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void sinaSignInStoresAccountAndShares() {
        // Availability is a static switch; the finally resets it so later tests see the service
        // missing even if the tap throws.
        Weibo.setAvailable(true);
        try {
            choose("新浪微博");
        } finally {
            Weibo.setAvailable(false);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<User> accounts = new DatabaseManager(activity).getShareUser();
        assertEquals(1, accounts.size());
        // One account of type 1 is stored, and its expiry, in milliseconds, lies after the current
        // time.
        assertEquals(1, accounts.get(0).getType());
        assertTrue(Long.parseLong(accounts.get(0).getSina_expires_time()) > System.currentTimeMillis());
    }
}
