package com.bradevan.juyouhui.activity.home.juyouhui;

import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.settle;
import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.shop;
import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.until;
import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.maisha.AdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class JyhDetailActivityTest {

    @Before
    public void begin() {
        JyhTests.begin();
    }

    @After
    public void answered() throws Exception {
        settle();
    }

    private JyhDetailActivity open(String id) throws Exception {
        JyhDetailActivity activity = Robolectric.buildActivity(JyhDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        settle();
        return activity;
    }

    private static String text(JyhDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDealOfJyhDetailAndTheMemberKeepsIt() throws Exception {
        JyhTests.login();
        final JyhDetailActivity activity = open("13");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_jyh_detail).getVisibility());
        assertEquals("家电狂欢节", text(activity, R.id.title));
        assertEquals("[优选商城]", text(activity, R.id.name));
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
        assertEquals("活动时间：" + day.format(new Date(1735660800000L)) + "-" + day.format(new Date(1893427200000L)), text(activity, R.id.time));
        JSONArray seen = shop("member_goods_history", "type=3").getJSONObject("data").getJSONArray("list");
        assertEquals("13", seen.getJSONObject(0).getString("goods_id"));

        withText(activity.getWindow().getDecorView(), "收藏").performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shop("member_jyh_favorite", "").getJSONObject("data").getJSONArray("list").toString().contains("家电狂欢节"));

        withText(activity.getWindow().getDecorView(), "去看看").performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.shop.example/jyh/13", page.getStringExtra("link"));
        assertEquals("家电狂欢节", page.getStringExtra("title"));
    }

    @Test
    public void keepingADealNeedsLogin() throws Exception {
        JyhDetailActivity activity = open("14");
        withText(activity.getWindow().getDecorView(), "收藏").performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(SoujiayiLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownDealShowsTheShopsMessage() throws Exception {
        JyhDetailActivity activity = open("99");
        assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.sv_jyh_detail).getVisibility() != View.VISIBLE);
    }
}
