/*
 * Drives the 我的 tab of MainActivity under Robolectric and checks what a logged-out member sees,
 * what a logged-in member sees and where the tab's tiles lead. Each test sets up the member,
 * addresses and orders through the shared Steps helpers before it opens the tab. The order of
 * those steps matters: the last test places its order only after the tab is shown, so it has to
 * pull to refresh before the count can appear.
 */
package com.bradevan.juyouhui.activity.userCenter;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.activity.mall.order.OrderFormListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinePageFragmentTest {

    @Test
    public void loggedOutOpensLogin() {
        MainActivity main = openTab(R.id.tab_mine);
        // With no member set up, opening the tab is expected to start the login screen straight
        // away, and the name row keeps its logged-out prompt.
        started(main, SoujiayiLoginActivity.class);
        assertEquals("未登录，点击登录", text(main, R.id.user_center_name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loggedInShowsProfileAndOrderCountsAndMenu() {
        String uid = newMember();
        addAddress();
        // The order is placed before the tab opens, so the first load already counts one order
        // awaiting payment.
        placeOrder("501");

        MainActivity main = openTab(R.id.tab_mine);
        assertEquals("test用户" + uid, text(main, R.id.user_center_name));
        View awaitingPayment = main.findViewById(R.id.mine_page_user_0);
        assertEquals(View.VISIBLE, awaitingPayment.getVisibility());
        assertEquals("1", text(awaitingPayment));
        // Badge 1 has no orders behind it, so it must be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mine_page_user_1).getVisibility());

        Object[][] menu = {
                {R.id.fragment_mine_page_myProduct_Favorite_layout, FavoriteIndexActivity.class},
                {R.id.fragment_mine_page_my_youhuiquan_layout, MyCouponActivity.class},
                {R.id.fragment_mine_page_more_layout, MoreActivity.class},
                {R.id.fragment_mine_page_user_0_layout, OrderFormListActivity.class}};
        // Each tile is clicked on the same MainActivity, and the screen it starts must match the
        // class paired with its id.
        for (Object[] item : menu) {
            main.findViewById((Integer) item[0]).performClick();
            started(main, (Class<? extends Activity>) item[1]);
        }
    }

    @Test
    public void returnsTileOpensTheReturnOrders() {
        newMember();
        MainActivity main = openTab(R.id.tab_mine);
        main.findViewById(R.id.fragment_mine_page_user_4_layout).performClick();
        // The returns tile passes status 5 to the order list; -1 is only the fallback, so a
        // missing extra fails the assertion.
        assertEquals(5, started(main, OrderFormListActivity.class).getIntExtra("status", -1));
    }

    @Test
    public void pullingDownReloadsTheOrderCounts() {
        newMember();
        addAddress();
        MainActivity main = openTab(R.id.tab_mine);
        // No order exists yet, so the badge starts hidden, and the order placed next must not
        // appear until the list is reloaded.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mine_page_user_0).getVisibility());
        placeOrder("501");

        View refresh = main.findViewById(R.id.fragment_mine_page_refreshLayout);
        // A down, a move and an up at x 10 carry y from 0 to 600, which mimics a pull-down on the
        // refresh layout; each event has zero times and no meta state.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            refresh.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0));
        }
        // The badge is read only after settle, so the reload started by the pull has had its turn
        // first.
        settle();
        assertEquals("1", text(main, R.id.mine_page_user_0));
    }
}
