/*
 * Checks the goods detail screen of a deal. For a member it shows the title, mall and prices and
 * records the visit in the shop's history. Adding to the cart, keeping, buying, opening the page
 * and sharing are each checked for their effect. cartCount() reads the cart size from the shop, so
 * the cart check compares the shop's own count before and after. Without login, adding is refused;
 * for an unknown id the shop's message shows and the details stay hidden.
 */
package com.bradevan.juyouhui.activity.home.juyouhui2;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.mall.order.MakeSureOrderDetailsActivity;
import com.bradevan.juyouhui.model.Data;
import com.bradevan.juyouhui.ui.webView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JyhDetailActivityTest {

    private static JyhDetailActivity detail(String id) {
        return open(JyhDetailActivity.class, new Intent().putExtra("id", id));
    }

    private static int cartCount() {
        // Reads data.cart_number from the shop's reply instead of the screen, so it reflects what
        // was stored.
        return shop("cart_number").getJSONObject("data").getIntValue("cart_number");
    }

    @Test
    public void memberSeesTheGoodsAndAddsItToTheCart() {
        login("13800138000", "123456");
        // Taken before the screen opens, so the expected count doesn't depend on what the cart
        // already held.
        int before = cartCount();
        JyhDetailActivity activity = detail("301");
        assertEquals("不锈钢保温杯", text(activity, R.id.title));
        assertEquals("乐购商城", text(activity, R.id.name));
        assertEquals("￥59.00", text(activity, R.id.small_tv_price_with_rate));
        assertEquals("原价:99.00", text(activity, R.id.small_tv_price));
        assertEquals("301", shop("member_goods_history", "type", "3").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("goods_id"));

        allowToast();
        tap(activity, "加入购物车");
        settle();
        assertEquals("商品已成功放入购物车！", ShadowToast.getTextOfLatestToast());
        // Both the shop's count and the badge on screen must rise by exactly one.
        assertEquals(before + 1, cartCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_num).getVisibility());
        assertEquals(String.valueOf(before + 1), text(activity, R.id.cart_num));

        tap(activity, "收藏");
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        tap(activity, "立即购买");
        Intent order = started(activity, MakeSureOrderDetailsActivity.class);
        // The buy tap passes type 2 and the goods id to the order screen and leaves the totals in
        // the static Data fields.
        assertEquals(2, order.getIntExtra("type", 0));
        assertEquals("301", order.getStringExtra("product_id"));
        // the order total is the sale price and the freight
        assertEquals(59f, Data.Allprice_cart, 0.001f);
        // 64 less the sale price of 59 means a freight of 5 for this goods.
        assertEquals(64f, Data.Allprice_cart_freight, 0.001f);

        tap(activity, "去看看");
        assertEquals("http://m.shop.example/jyh/goods/301", started(activity, WebViewActivity.class).getStringExtra("link"));

        tap(activity, "分享");
        // The share tap fills Data.shareInfoMap, and its text must start with the sale price of
        // 59.00.
        assertTrue(Data.shareInfoMap.get("shareContent").startsWith("仅售：59.00"));
    }

    @Test
    public void addingToTheCartNeedsLogin() {
        JyhDetailActivity activity = detail("303");
        assertEquals("电热水壶", text(activity, R.id.title));
        tap(activity, "加入购物车");
        // Checked right after the tap, with no settle, and it must also lead to the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        started(activity, SoujiayiLoginActivity.class);
    }

    @Test
    public void anUnknownGoodsShowsTheShopsMessage() {
        JyhDetailActivity activity = detail("999");
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        // Any state other than visible passes, so the details may be gone or invisible.
        assertTrue(activity.findViewById(R.id.sv_jyh_detail).getVisibility() != View.VISIBLE);
    }
}
