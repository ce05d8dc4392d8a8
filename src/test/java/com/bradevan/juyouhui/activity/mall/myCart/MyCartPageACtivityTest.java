/*
 * Tests the member's cart screen: lines grouped by mall, the total of checked lines, quantity
 * changes, deletions, checkout and the logged-out paths. fillCart adds four items through the shop
 * before opening the cart. line climbs from a title text to the row that is a direct child of the
 * cart container, so a test can click or read that line's own views. Changes are checked both on
 * screen and in the shop's cart through cartLines.
 */
package com.bradevan.juyouhui.activity.mall.myCart;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.NormalLoadingDialog;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.activity.mall.order.MakeSureOrderDetailsActivity;
import com.bradevan.juyouhui.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCartPageACtivityTest {

    private MyCartPageACtivity cart;

    /** A member's cart: 夏季纯棉T恤 (19.90) twice and 便携蓝牙音箱 (99.00) from 优选商城, 玻尿酸补水精华液 (59.00) from 乐购商城. */
    @Before
    public void fillCart() {
        newMember();
        shop("cart_add", "type", "1", "id", "501");
        shop("cart_add", "type", "1", "id", "501");
        shop("cart_add", "type", "1", "id", "504");
        shop("cart_add", "type", "1", "id", "502");
        cart = open(MyCartPageACtivity.class);
    }

    /** The cart line showing this title. */
    private View line(String title) {
        View v = find(cart.getWindow().getDecorView(), title);
        assertNotNull("the cart shows " + title, v);
        // This loop walks up until the parent is the cart container, so the returned view is a
        // whole line.
        while (((View) v.getParent()).getId() != R.id.adapter_listView_cart_container) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void listsTheLinesByMallAndTotalsTheCheckedOnes() {
        assertNotNull(find(cart.getWindow().getDecorView(), "优选商城"));
        assertNotNull(find(cart.getWindow().getDecorView(), "乐购商城"));
        // Adding 501 twice gives one line of quantity 2, not two lines.
        assertEquals("2", text(line("夏季纯棉T恤").findViewById(R.id.tv_num)));

        // Clicking a line checks it: 2 × 19.90 = 39.80.
        line("夏季纯棉T恤").performClick();
        assertEquals("合计：￥39.80", text(cart, R.id.tv_cart_Allprice));
        ((CheckBox) cart.findViewById(R.id.cb_cart_all)).setChecked(true);
        // Checking all adds the other two lines: 39.80 + 99.00 + 59.00 = 197.80.
        assertEquals("合计：￥197.80", text(cart, R.id.tv_cart_Allprice));
    }

    @Test
    public void changesAQuantityButNotBelowOne() {
        line("便携蓝牙音箱").findViewById(R.id.tv_add).performClick();
        settle();
        assertEquals("2", text(line("便携蓝牙音箱").findViewById(R.id.tv_num)));
        // Shop lines keep the order they were added in (501, 504, 502), so index 1 is the speaker.
        assertEquals("2", cartLines().getJSONObject(1).getString("quantity"));

        // At quantity 1 the minus button must leave both the screen and the shop at 1.
        line("玻尿酸补水精华液").findViewById(R.id.tv_sub).performClick();
        settle();
        assertEquals("1", cartLines().getJSONObject(2).getString("quantity"));
        assertEquals("1", text(line("玻尿酸补水精华液").findViewById(R.id.tv_num)));
    }

    @Test
    public void deletesALineAndItsEmptiedMall() {
        line("玻尿酸补水精华液").findViewById(R.id.tv_delete).performClick();
        settle();
        // Deleting a mall's only line removes the mall heading as well.
        assertNull(find(cart.getWindow().getDecorView(), "乐购商城"));
        assertEquals(2, cartLines().size());
    }

    @Test
    public void emptyingACheckedMallLeavesTheNextMallUnchecked() {
        ((View) find(cart.getWindow().getDecorView(), "优选商城").getParent()).findViewById(R.id.sb_choice).performClick();
        line("夏季纯棉T恤").findViewById(R.id.tv_delete).performClick();
        settle();
        line("便携蓝牙音箱").findViewById(R.id.tv_delete).performClick();
        settle();
        // Once the checked mall is emptied, its check must not carry over to the next mall, and
        // the total falls to 0.00.
        assertFalse(((CheckBox) line("玻尿酸补水精华液").findViewById(R.id.cb_choice)).isChecked());
        assertEquals("合计：￥0.00", text(cart, R.id.tv_cart_Allprice));
    }

    @Test
    public void aCartThatFailsToLoadPutsAwayTheLoadingDialog() {
        newToken(); // the shop has ended this login
        open(MyCartPageACtivity.class);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof NormalLoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void checkoutTakesTheCheckedLinesToConfirmOrder() {
        line("便携蓝牙音箱").performClick();
        tap(cart, "去结算");
        // flag 1 tells the order screen that the lines come from the cart.
        assertEquals(1, started(cart, MakeSureOrderDetailsActivity.class).getIntExtra("flag", -1));
    }

    @Test
    public void goShopReturnsToTheHomeTab() {
        // The main screen is left on the mall tab and stopped, as if the cart had been opened over
        // it.
        ActivityController<MainActivity> under = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = under.get();
        main.findViewById(R.id.tab_mall).performClick();
        under.pause().stop();
        // The cart is emptied through the shop so the cart screen shows its go-shopping button.
        shop("cart_del", "id", "501");
        shop("cart_del", "id", "504");
        shop("cart_del", "id", "502");
        MyCartPageACtivity empty = open(MyCartPageACtivity.class);
        tap(empty, "去购物");
        // Restarting the main screen must bring up the home tab that 去购物 asked for.
        under.restart().resume();
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void loggedOutGoesToLogin() {
        MyApplication.setLoginState(false);
        started(Robolectric.buildActivity(MyCartPageACtivity.class).setup().get(), SoujiayiLoginActivity.class);
    }

    @Test
    public void backFromLoginWithoutLoggingInLeavesTheCart() {
        MyApplication.setLoginState(false);
        MyCartPageACtivity loggedOut = Robolectric.buildActivity(MyCartPageACtivity.class).setup().get();
        Intent login = started(loggedOut, SoujiayiLoginActivity.class);
        assertNull(shadowOf(loggedOut).getNextStartedActivity());
        // Coming back from login without logging in must close the cart.
        shadowOf(loggedOut).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(loggedOut.isFinishing());
    }
}
