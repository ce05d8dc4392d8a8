package com.bradevan.juyouhui.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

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
        Data.shareInfoMap.clear();
        Data.shareInfoMap.put("title", "森海塞尔入耳式耳机");
        Data.shareInfoMap.put("shareContent", "优选商城:仅售299.00");
        Data.shareInfoMap.put("img_url", "http://img.shop.example/goods/1003.png");
        Data.shareInfoMap.put("url", "http://m.shop.example/goods/1003");
        activity = Robolectric.buildActivity(ThirdPartShareActivity.class).setup().get();
    }

    private void tap(String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void servicesNotThereThenCancel() throws InterruptedException {
        tap("新浪微博");
        assertEquals("新浪微博授权失败", ShadowToast.getTextOfLatestToast());
        tap("腾讯微博");
        for (int i = 0; i < 100 && !"腾讯微博分享失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("腾讯微博分享失败", ShadowToast.getTextOfLatestToast());
        tap("微信好友");
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        tap("取消");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void sinaSignInStoresAccountAndShares() {
        Weibo.setAvailable(true);
        try {
            tap("新浪微博");
        } finally {
            Weibo.setAvailable(false);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<User> accounts = new DatabaseManager(activity).getShareUser();
        assertEquals(1, accounts.size());
        assertEquals(1, accounts.get(0).getType());
        assertTrue(Long.parseLong(accounts.get(0).getSina_expires_time()) > System.currentTimeMillis());
    }
}
