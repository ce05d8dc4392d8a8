package com.bradevan.juyouhui.activity.home.juyouhui2;

import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.settle;
import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.shop;
import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.login.AccountSteps;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.mall.order.MakeSureOrderDetailsActivity;
import com.bradevan.juyouhui.ui.webView.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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

    private static int cartCount() throws Exception {
        return shop("cart_number", "").getJSONObject("data").getIntValue("cart_number");
    }

    @Test
    public void memberSeesTheGoodsAndAddsItToTheCart() throws Exception {
        JyhTests.login();
        int before = cartCount();
        JyhDetailActivity activity = open("301");
        assertEquals("不锈钢保温杯", text(activity, R.id.title));
        assertEquals("乐购商城", text(activity, R.id.name));
        assertEquals("￥59.00", text(activity, R.id.small_tv_price_with_rate));
        assertEquals("原价:99.00", text(activity, R.id.small_tv_price));
        JSONObject seen = shop("member_goods_history", "type=3").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("301", seen.getString("goods_id"));

        AccountSteps.allowToast();
        withText(activity.getWindow().getDecorView(), "加入购物车").performClick();
        settle();
        assertEquals("商品已成功放入购物车！", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, cartCount());
        TextView badge = (TextView) activity.findViewById(R.id.cart_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(String.valueOf(before + 1), badge.getText().toString());

        withText(activity.getWindow().getDecorView(), "收藏").performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        withText(activity.getWindow().getDecorView(), "立即购买").performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeSureOrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2, order.getIntExtra("type", 0));
        assertEquals("301", order.getStringExtra("product_id"));

        withText(activity.getWindow().getDecorView(), "去看看").performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.shop.example/jyh/goods/301", page.getStringExtra("link"));
    }

    @Test
    public void addingToTheCartNeedsLogin() throws Exception {
        JyhDetailActivity activity = open("303");
        assertEquals("电热水壶", text(activity, R.id.title));
        withText(activity.getWindow().getDecorView(), "加入购物车").performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(SoujiayiLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownGoodsShowsTheShopsMessage() throws Exception {
        JyhDetailActivity activity = open("999");
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.sv_jyh_detail).getVisibility() != View.VISIBLE);
    }
}
