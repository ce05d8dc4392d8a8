package com.bradevan.juyouhui.activity.userCenter;

import static com.bradevan.juyouhui.activity.userCenter.MineShop.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.activity.mall.order.OrderFormListActivity;
import com.bradevan.juyouhui.ui.XRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinePageFragmentTest {

    private MainActivity openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        MineShop.idle();
        return main;
    }

    /** Buys flash-sale item 501 from the cart, to a new address: one more order awaiting payment. */
    private static void addOrder() {
        call("cart_add", "type", "1", "id", "501");
        String cartId = call("cart_list").getJSONArray("data").getJSONObject(0).getJSONArray("child").getJSONObject(0).getString("id");
        call("ship_address_add", "name", "张三", "mobile", "13700000000", "address", "人民路1号");
        JSONObject address = call("ship_address").getJSONArray("data").getJSONObject(0);
        assertEquals(200, call("order_add", "address_id", address.getString("id"), "cartid", cartId).getIntValue("errorcode"));
    }

    @Test
    public void loggedOutOpensLogin() {
        MainActivity main = openMine();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SoujiayiLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("未登录，点击登录", ((TextView) main.findViewById(R.id.user_center_name)).getText().toString());
    }

    @Test
    public void loggedInShowsProfileAndOrderCountsAndMenu() {
        String uid = MineShop.login("mine-page");
        addOrder();

        final MainActivity main = openMine();
        assertEquals("test用户" + uid, ((TextView) main.findViewById(R.id.user_center_name)).getText().toString());
        TextView awaitingPayment = (TextView) main.findViewById(R.id.mine_page_user_0);
        assertEquals(View.VISIBLE, awaitingPayment.getVisibility());
        assertEquals("1", awaitingPayment.getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mine_page_user_1).getVisibility());

        // pulling the page down reads the profile again
        addOrder();
        XRefreshLayout refresh = (XRefreshLayout) main.findViewById(R.id.fragment_mine_page_refreshLayout);
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
        MineShop.idle();
        assertEquals("2", awaitingPayment.getText().toString());

        Object[][] menu = {
                {R.id.fragment_mine_page_myProduct_Favorite_layout, FavoriteIndexActivity.class},
                {R.id.fragment_mine_page_my_youhuiquan_layout, MyCouponActivity.class},
                {R.id.fragment_mine_page_more_layout, MoreActivity.class},
                {R.id.fragment_mine_page_user_0_layout, OrderFormListActivity.class}};
        for (Object[] item : menu) {
            main.findViewById((Integer) item[0]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
        }
    }
}
