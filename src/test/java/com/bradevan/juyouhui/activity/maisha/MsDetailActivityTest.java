/*
 * Tests the flash-sale detail screen, opened with a sale id extra through detail. As a logged-in
 * member it checks the sale shown, that viewing the sale is recorded in the member's goods
 * history, and what add-to-cart, favourite, buy-now and the cart icon each do. Logged out, adding
 * to the cart asks for login, and an unknown id hides the detail body.
 */
package com.bradevan.juyouhui.activity.maisha;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.mall.myCart.MyCartPageACtivity;
import com.bradevan.juyouhui.activity.mall.order.MakeSureOrderDetailsActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.ui.webView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsDetailActivityTest {

    private static MsDetailActivity detail(String id) {
        return open(MsDetailActivity.class, new Intent(MyApplication.getInstance(), MsDetailActivity.class).putExtra("id", id));
    }

    @Test
    public void showsTheSaleAndAddsItToTheMembersCart() {
        // The cart, favourite and history checks below need a logged-in member.
        login("13900139000", "654321");
        MsDetailActivity detail = detail("501");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sv_masha_detail).getVisibility());
        assertEquals("夏季纯棉T恤", text(detail, R.id.title));
        assertEquals("优选商城", text(detail, R.id.name));
        assertEquals("￥19.90", text(detail, R.id.small_tv_price_with_rate));
        assertEquals("原价:39.00", text(detail, R.id.small_tv_price));
        // Non-breaking spaces are turned into plain ones and the ends trimmed before comparing.
        assertEquals("同类价格:\n乐购商城  21.00", text(detail, R.id.detail_mall).replace('\u00a0', ' ').trim());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sell_flag_1).getVisibility());
        // Opening the screen is enough to have recorded sale 501 in the member's history of kind
        // 2.
        assertTrue(shop("member_goods_history", "type", "2").toString().contains("\"mid\":\"501\""));

        // The count is read first, since the cart may already hold items, and the add must raise
        // it by exactly one.
        int before = Integer.parseInt(text(detail, R.id.cart_num));
        tap(detail, "加入购物车");
        settle();
        assertEquals(String.valueOf(before + 1), text(detail, R.id.cart_num));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cart_num).getVisibility());

        tap(detail, "收藏");
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shop("member_maisha_favorite", "page", "1").toString().contains("\"mid\":\"501\""));

        tap(detail, "立即购买");
        Intent buy = started(detail, MakeSureOrderDetailsActivity.class);
        assertEquals("501", buy.getStringExtra("product_id"));
        assertEquals(1, buy.getIntExtra("type", 0));

        detail.findViewById(R.id.img_masha_go_cart).performClick();
        started(detail, MyCartPageACtivity.class);
    }

    @Test
    public void loggedOutAddToCartOpensTheLoginScreen() {
        MsDetailActivity detail = detail("502");
        // Logged out, the cart count is hidden.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.cart_num).getVisibility());
        tap(detail, "加入购物车");
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(started(detail, SoujiayiLoginActivity.class).getBooleanExtra("need_login_action", false));

        // 去看看 still works when logged out, passing the sale's page link and title to the web
        // screen.
        tap(detail, "去看看");
        Intent web = started(detail, WebViewActivity.class);
        assertEquals("http://m.shop.example/ms/502", web.getStringExtra("link"));
        assertEquals("玻尿酸补水精华液", web.getStringExtra("title"));
    }

    @Test
    public void anUnknownSaleSaysSoAndShowsNothing() {
        MsDetailActivity detail = detail("999");
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        // For an unknown id the detail body is gone, not merely invisible.
        assertEquals(View.GONE, detail.findViewById(R.id.sv_masha_detail).getVisibility());
    }
}
