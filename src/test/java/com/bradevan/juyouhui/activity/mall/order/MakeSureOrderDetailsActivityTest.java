/*
 * Tests the order-confirm screen opened from the cart and by buy-now. It covers the total with
 * freight, per-line notes, quantity changes in a popup, submission to the cashier, and what a
 * failed load leaves behind. openFromCart makes a member with an address, adds three items to the
 * shop's cart and copies their ids into Data.idList_cart, which the screen opened with flag 1
 * reads. Submitted orders are checked through the shop's order list.
 */
package com.bradevan.juyouhui.activity.mall.order;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.NormalLoadingDialog;
import com.bradevan.juyouhui.activity.payment.PayCashierDeskActivity;
import com.bradevan.juyouhui.model.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakeSureOrderDetailsActivityTest {

    private MakeSureOrderDetailsActivity confirm;

    /**
     * From the cart, every line checked: 夏季纯棉T恤 19.90 + its freight 5.00; the 年货节 deal's
     * 不锈钢保温杯 59.00 and 坚果大礼包 88.00 + the address's post_price 10.00 once for the deal.
     */
    @Before
    public void openFromCart() {
        newMember();
        addAddress();
        shop("cart_add", "type", "1", "id", "501");
        shop("cart_add", "type", "2", "id", "301");
        shop("cart_add", "type", "2", "id", "302");
        JSONArray lines = cartLines();
        // Data.idList_cart is shared state, so it is emptied first and holds only this cart's ids.
        Data.idList_cart.clear();
        for (int i = 0; i < lines.size(); i++) {
            Data.idList_cart.add(lines.getJSONObject(i).getString("id"));
        }
        confirm = open(MakeSureOrderDetailsActivity.class, new Intent().putExtra("flag", 1));
    }

    /**
     * Like the cart test's helper, this climbs from a title to the row that is a direct child of
     * the order list container.
     */
    private View line(String title) {
        View v = find(confirm.getWindow().getDecorView(), title);
        while (((View) v.getParent()).getId() != R.id.adapter_listView_order_container) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void submitsTheOrderWithNotesAndOpensTheCashier() {
        // 19.90 + 5.00 + 59.00 + 88.00 + 10.00 = 181.90, with the deal's post price counted only
        // once.
        assertEquals("合计：￥181.90", text(confirm, R.id.tv_order_Allprice));
        assertNotNull(find(confirm.getWindow().getDecorView(), "张三"));
        // The screen opens at its top, with the address to pick.
        assertTrue(confirm.findViewById(R.id.order_spinner).getGlobalVisibleRect(new Rect()));
        ((EditText) line("坚果大礼包").findViewById(R.id.et_ps)).setText("请用礼盒包装");

        tap(confirm, "提交订单");
        settle();
        PayCashierDeskActivity cashier = next(confirm);
        // The union id the cashier receives must be the one it shows and the one the shop lists
        // first among orders of status 1.
        String unionId = cashier.getIntent().getStringExtra("order_id");
        assertEquals(unionId, text(cashier, R.id.pay_order_id));
        assertEquals("夏季纯棉T恤等3件", text(cashier, R.id.pay_order_name));
        assertEquals("￥181.90", text(cashier, R.id.pay_price));

        JSONObject union = shop("order_list", "status", "1").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(unionId, union.getString("union_id"));
        // The note typed on 坚果大礼包 must reach the third order entry as des.
        assertEquals("请用礼盒包装", union.getJSONArray("order").getJSONObject(2).getString("des"));
        // Submitting from the cart empties the shop's cart.
        assertEquals(0, cartLines().size());
    }

    @Test
    public void aNoteTheRebuiltLineNoLongerShowsIsNotSent() {
        ((EditText) line("坚果大礼包").findViewById(R.id.et_ps)).setText("请用礼盒包装");
        // Changing the quantity rebuilds the line, which comes back with an empty note.
        line("坚果大礼包").findViewById(R.id.layout_num).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup, "＋");
        tap(popup, "确定");
        settle();
        assertEquals("", text(line("坚果大礼包").findViewById(R.id.et_ps)));

        tap(confirm, "提交订单");
        settle();
        JSONObject union = shop("order_list", "status", "1").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        // The note cleared from the screen must not be sent either.
        assertEquals("", union.getJSONArray("order").getJSONObject(2).getString("des"));
    }

    @Test
    public void aFailedConfirmPutsAwayTheLoadingDialogAndHasNothingToOrder() {
        newToken(); // the shop has ended this login
        MakeSureOrderDetailsActivity failed = open(MakeSureOrderDetailsActivity.class, new Intent().putExtra("flag", 1));
        // No loading dialog may be left showing after the failed load, and with nothing loaded the
        // submit starts nothing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof NormalLoadingDialog && dialog.isShowing());
        }
        tap(failed, "提交订单");
        settle();
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void buyNowConfirmsTheOneItemWithItsFreight() {
        MakeSureOrderDetailsActivity buyNow = open(MakeSureOrderDetailsActivity.class,
                new Intent().putExtra("flag", 0).putExtra("type", 1).putExtra("product_id", "504"));
        assertEquals("合计：￥99.00", text(buyNow, R.id.tv_order_Allprice));
        tap(buyNow, "提交订单");
        settle();
        assertEquals("99.00", shadowOf(buyNow).getNextStartedActivity().getStringExtra("price"));
        // Buy-now leaves the three cart lines untouched.
        assertEquals(3, cartLines().size());
    }

    @Test
    public void aQuantityBelowOneIsRefused() {
        line("夏季纯棉T恤").findViewById(R.id.layout_num).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's minus takes the quantity from 1 to 0.
        tap(popup, "－");
        allowToast();
        tap(popup, "确定");
        settle();
        // Going below 1 is refused with a toast, and neither the shop's quantity nor the total
        // changes.
        assertEquals("购买数量不能少于1件", ShadowToast.getTextOfLatestToast());
        assertEquals("1", cartLines().getJSONObject(0).getString("quantity"));
        assertEquals("合计：￥181.90", text(confirm, R.id.tv_order_Allprice));
    }
}
