package com.bradevan.juyouhui.activity.maisha;

import static com.bradevan.juyouhui.activity.maisha.MaishaPageFragmentJingXuanTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.mall.myCart.MyCartPageACtivity;
import com.bradevan.juyouhui.activity.mall.order.MakeSureOrderDetailsActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.ui.webView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MsDetailActivityTest {

    private MsDetailActivity open(String id) throws InterruptedException {
        Intent intent = new Intent(MyApplication.getInstance(), MsDetailActivity.class).putExtra("id", id);
        MsDetailActivity detail = Robolectric.buildActivity(MsDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    /** Signs in on the app's login screen. */
    private void login(String mobile, String password) throws InterruptedException {
        SoujiayiLoginActivity login = Robolectric.buildActivity(SoujiayiLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.login(login.findViewById(R.id.login_btn));
        settle();
        assertTrue(MyApplication.getLoginState());
    }

    /** Taps the view showing this text. */
    private static void tap(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void tap(Activity activity, String text) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), text);
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the shop answers this device's token for a member endpoint. */
    private static String shop(String endpoint) throws Exception {
        InputStream in = new URL("https://open.mall.example/oauth/" + endpoint + "&token=" + MyApplication.getTokenString()).openStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void showsTheSaleAndAddsItToTheMembersCart() throws Exception {
        login("13900139000", "654321");
        MsDetailActivity detail = open("501");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sv_masha_detail).getVisibility());
        assertEquals("夏季纯棉T恤", text(detail, R.id.title));
        assertEquals("优选商城", text(detail, R.id.name));
        assertEquals("￥19.90", text(detail, R.id.small_tv_price_with_rate));
        assertEquals("原价:39.00", text(detail, R.id.small_tv_price));
        assertEquals("同类价格:\n乐购商城  21.00", text(detail, R.id.detail_mall).replace('\u00a0', ' ').trim());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sell_flag_1).getVisibility());
        assertTrue(shop("member_goods_history?type=2").contains("\"mid\":\"501\""));

        int before = Integer.parseInt(text(detail, R.id.cart_num));
        tap(detail, "加入购物车");
        assertEquals(String.valueOf(before + 1), text(detail, R.id.cart_num));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cart_num).getVisibility());

        tap(detail, "收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shop("member_maisha_favorite?page=1").contains("\"mid\":\"501\""));

        tap(detail, "立即购买");
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(MakeSureOrderDetailsActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("501", buy.getStringExtra("product_id"));
        assertEquals(1, buy.getIntExtra("type", 0));

        detail.findViewById(R.id.img_masha_go_cart).performClick();
        assertEquals(MyCartPageACtivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutAddToCartOpensTheLoginScreen() throws InterruptedException {
        MsDetailActivity detail = open("502");
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.cart_num).getVisibility());
        tap(detail, "加入购物车");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(SoujiayiLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("need_login_action", false));

        tap(detail, "去看看");
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.shop.example/ms/502", web.getStringExtra("link"));
        assertEquals("玻尿酸补水精华液", web.getStringExtra("title"));
    }

    @Test
    public void anUnknownSaleSaysSoAndShowsNothing() throws InterruptedException {
        MsDetailActivity detail = open("999");
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.sv_masha_detail).getVisibility());
    }
}
