/*
 * Checks the deal detail screen, which is opened with a deal id. For a member it shows the deal,
 * records the visit in the member's history, lets the member keep the deal and opens the deal's
 * page. Without login, keeping is refused, and for an unknown id the shop's message shows while
 * the details stay hidden. Outcomes are checked on screen and, where the shop stores something, by
 * asking the shop.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.maisha.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class JyhDetailActivityTest {

    private static JyhDetailActivity detail(String id) {
        // The id travels as a string extra named id.
        return open(JyhDetailActivity.class, new Intent().putExtra("id", id));
    }

    @Test
    public void showsTheDealOfJyhDetailAndTheMemberKeepsIt() {
        login("13800138000", "123456");
        JyhDetailActivity activity = detail("13");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_jyh_detail).getVisibility());
        assertEquals("家电狂欢节", text(activity, R.id.title));
        assertEquals("[优选商城]", text(activity, R.id.name));
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
        // The expected dates come from fixed epoch milliseconds formatted in the default time
        // zone, so the check doesn't depend on the zone the test runs in.
        assertEquals("活动时间：" + day.format(new Date(1735660800000L)) + "-" + day.format(new Date(1893427200000L)), text(activity, R.id.time));
        // Opening the detail is enough to put deal 13 first in the member's history of type 3.
        assertEquals("13", shop("member_goods_history", "type", "3").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("goods_id"));

        tap(activity, "收藏");
        // The reply to keeping arrives later, so the test waits until any toast exists before
        // reading it.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shop("member_jyh_favorite").getJSONObject("data").getJSONArray("list").toString().contains("家电狂欢节"));

        tap(activity, "去看看");
        Intent page = started(activity, AdActivity.class);
        assertEquals("http://m.shop.example/jyh/13", page.getStringExtra("link"));
        assertEquals("家电狂欢节", page.getStringExtra("title"));
    }

    @Test
    public void keepingADealNeedsLogin() {
        JyhDetailActivity activity = detail("14");
        // Opening a deal while logged out shows no dialog; the refusal only comes once keeping is
        // tried.
        assertNull(dialogMessage());
        tap(activity, "收藏");
        // Checked straight after the tap, with no settle, and it must also lead to the login
        // screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        started(activity, SoujiayiLoginActivity.class);
    }

    @Test
    public void anUnknownDealShowsTheShopsMessage() {
        JyhDetailActivity activity = detail("99");
        assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
        // Any state other than visible passes, so the test doesn't depend on whether the details
        // are gone or invisible.
        assertTrue(activity.findViewById(R.id.sv_jyh_detail).getVisibility() != View.VISIBLE);
    }
}
