/*
 * Drives the order list screen under Robolectric against the test shop server. The screen shows
 * one tab per order status, chosen by the "status" extra. Before each test, @Before makes a new
 * member with an address and one unpaid order of goods 501, and keeps its union id in unionId.
 * Tests then move that order through payment, shipping, delivery, refund or deletion, using
 * ShopServer and the screen's buttons. Each test checks which tab lists the order and what the
 * server reports. Calls that take the union id (pay, the rows' 订单号 text) are kept apart from those
 * that take the product order id from productOrderId (ship, order, the detail screen).
 */
package com.bradevan.juyouhui.activity.mall.order;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.mall.CheckLogisticsActivity;
import com.bradevan.juyouhui.activity.mall.KeepBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderFormListActivityTest {

    /** A new member's unpaid order of 夏季纯棉T恤: its union id. */
    private String unionId;

    @Before
    public void placeAnOrder() {
        newMember();
        addAddress();
        // The order_id field of placeOrder's reply is the union id that the rows show after "订单号："
        // and that ShopServer.pay takes.
        unionId = placeOrder("501").getString("order_id");
    }

    /**
     * Opens the list on the tab chosen by status; these tests use -1, 1, 2 and 3, and tabs tapped
     * later reload the same activity instance rather than opening a new one.
     */
    private static OrderFormListActivity list(int status) {
        return open(OrderFormListActivity.class, new Intent().putExtra("status", status));
    }

    /**
     * Returns the view under the screen's root that carries this text, or null when none is shown;
     * asserting null is how the tests prove a row left a tab.
     */
    private static View shows(OrderFormListActivity list, String text) {
        return find(list.getWindow().getDecorView(), text);
    }

    /** Pays the order (the billing service's notice) and has the mall ship it: the product order id. */
    private String shipped() throws Exception {
        // Pays by union id, then ships by the product order id, which leaves the order on the tab
        // opened with status 3 in both tests that call this.
        ShopServer.pay(unionId);
        String orderId = productOrderId(unionId);
        ShopServer.ship(orderId);
        return orderId;
    }

    @Test
    public void listsOrdersByState() throws Exception {
        // A second order, of goods 502, is paid at once, so the two orders sit on different tabs.
        String paid = placeOrder("502").getString("order_id");
        ShopServer.pay(paid);
        OrderFormListActivity list = list(1);
        assertNotNull(shows(list, "订单号：" + unionId));
        assertNull(shows(list, "订单号：" + paid));
        // The 付款 button hands the union id, not the product order id, to the next screen as
        // order_id.
        tap(list, "付款");
        assertEquals(unionId, shadowOf(list).getNextStartedActivity().getStringExtra("order_id"));

        // Switching tab starts a new request; settle lets its reply land before the rows are
        // checked.
        tap(list, "待发货");
        settle();
        assertNull(shows(list, "订单号：" + unionId));
        assertNotNull(shows(list, "订单号：" + paid));
        assertNotNull(shows(list, "玻尿酸补水精华液"));
    }

    @Test
    public void aSwipeBeforeTheNextTabsReplyFindsTheListInStep() {
        // Three more unpaid orders: with the one from @Before the 待付款 tab holds 4.
        for (int i = 0; i < 3; i++) {
            placeOrder("502");
        }
        OrderFormListActivity list = list(-1);
        tap(list, "待付款");
        ListView orders = (ListView) list.findViewById(R.id.order_form_list_listView);
        // Scrolls while that tab's reply is still pending; after settle the count must still come
        // out as exactly 4.
        orders.scrollListBy(400);
        settle();
        assertEquals(4, items(orders));
    }

    @Test
    public void aRowOpensItsDetail() {
        OrderFormListActivity list = list(-1);
        View name = shows(list, "夏季纯棉T恤");
        // Climbs from the goods-name text view to the row container, the view whose click opens
        // the detail.
        while (name.getId() != R.id.layout_container) {
            name = (View) name.getParent();
        }
        name.performClick();
        OrderDetailActivity detail = next(list);
        // The detail shows the product order id rather than the union id, an unpaid status text,
        // and the placeholder used while there is no invoice number.
        assertEquals(productOrderId(unionId), text(detail, R.id.tv_order_id));
        assertEquals("买家未付款", text(detail, R.id.tv_order_status));
        assertEquals("张三", text(detail, R.id.tv_order_consignee));
        assertEquals("13800000001", text(detail, R.id.tv_order_consignee_mobile));
        assertEquals("暂无", text(detail, R.id.tv_order_invoice_no));
    }

    @Test
    public void confirmsDelivery() throws Exception {
        String orderId = shipped();
        OrderFormListActivity list = list(3);
        // 确认收货 asks first; the confirmation is only carried out by the dialog's 确定 button.
        tap(list, "确认收货");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        settle();
        // Server status 4 follows a confirmed delivery, and the order leaves the shipped tab.
        assertEquals("4", order(orderId).getString("status"));
        assertNull(shows(list, "订单号：" + unionId));
    }

    @Test
    public void deletesAnUnpaidOrder() {
        OrderFormListActivity list = list(1);
        // On the unpaid tab the only row is the @Before order, so this 删除 removes it and the
        // server's order_list comes back empty.
        tap(list, "删除");
        settle();
        assertNull(shows(list, "订单号：" + unionId));
        assertEquals(0, shop("order_list").getJSONObject("data").getJSONArray("list").size());
    }

    @Test
    public void aRefundNeedsAReasonAndMovesTheOrderToTheRefundTab() throws Exception {
        // Paid but not shipped puts the order on the tab opened with status 2, where 申请退款 appears.
        ShopServer.pay(unionId);
        OrderFormListActivity list = list(2);
        tap(list, "申请退款");
        KeepBackActivity keepBack = next(list);
        assertEquals("￥19.90", text(keepBack, R.id.keep_back_price));

        allowToast();
        // Submitting with an empty reason only toasts; the refund screen stays open until a reason
        // is typed.
        tap(keepBack, "提交申请");
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        type(keepBack, R.id.keep_back_reason, "尺码不合适");
        tap(keepBack, "提交申请");
        settle();
        assertTrue(keepBack.isFinishing());

        // After the refund the order appears under 已退款 and the server reports status 5.
        tap(list, "已退款");
        settle();
        assertNotNull(shows(list, "订单号：" + unionId));
        assertEquals("5", order(productOrderId(unionId)).getString("status"));
    }

    @Test
    public void logisticsShowsTheCourierPage() throws Exception {
        String orderId = shipped();
        // The waybill number is read from the server after shipping so the page text can be
        // matched against it.
        String waybill = order(orderId).getString("invoice_no");
        OrderFormListActivity list = list(3);
        tap(list, "查看物流");
        CheckLogisticsActivity logistics = next(list);
        WebView page = (WebView) logistics.findViewById(R.id.logistics_webView);
        // The courier page is loaded as HTML through loadDataWithBaseURL, and that data must
        // contain the courier line with this waybill.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("申通快递 运单 " + waybill));
    }
}
