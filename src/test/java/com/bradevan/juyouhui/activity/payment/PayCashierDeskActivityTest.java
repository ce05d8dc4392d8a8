/*
 * Exercises payment of an unpaid order through the cashier screen and the QQ wallet plug-in
 * activity under Robolectric. Setup places order 501 and opens the cashier with the order's name,
 * id and price. It taps the wallet button and builds QQPayActivity from the intent the cashier
 * started for a result. Each test then decides how the wallet answers and feeds that answer back
 * with walletAnswers or receiveResult. It checks the cashier's toast, whether the cashier
 * finishes, and the order's state on the server.
 */
package com.bradevan.juyouhui.activity.payment;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bradevan.juyouhui.activity.mall.myCart.MyCartPageACtivity;
import com.bradevan.juyouhui.activity.mall.order.OrderFormOKActivity;
import com.bramelio.plugin.inner_plugin.qqpay.activity.QQPayActivity;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayCashierDeskActivityTest {

    private String unionId;
    private PayCashierDeskActivity cashier;
    /**
     * The intent the cashier started for a result; answers must be delivered with this same intent
     * so Robolectric can match them to their request code.
     */
    private Intent payIntent;
    /**
     * Controller kept so a test can drive the wallet's lifecycle later.
     */
    private ActivityController<QQPayActivity> wallet;

    /** An unpaid order at the cashier, whose QQ-wallet button has been tapped. */
    @Before
    public void payWithQQWallet() {
        newMember();
        addAddress();
        JSONObject order = placeOrder("501");
        unionId = order.getString("order_id");
        cashier = Robolectric.buildActivity(PayCashierDeskActivity.class, new Intent()
                .putExtra("order_name", order.getString("order_name"))
                .putExtra("order_id", unionId)
                .putExtra("price", order.getString("price"))).setup().get();
        tap(cashier, "QQ钱包支付");
        payIntent = shadowOf(cashier).getNextStartedActivityForResult().intent;
        // The union id travels to the wallet as mhtOrderNo.
        assertEquals(unionId, payIntent.getStringExtra("mhtOrderNo"));
        wallet = Robolectric.buildActivity(QQPayActivity.class, payIntent).setup();
        // the wallet opens outside the app
        assertEquals(Intent.ACTION_VIEW, shadowOf(wallet.get()).getNextStartedActivity().getAction());
    }

    /**
     * Copies the wallet activity's result code and data into the cashier's result callback, as the
     * framework would when the wallet finishes.
     */
    private void walletAnswers() {
        shadowOf(cashier).receiveResult(payIntent, shadowOf(wallet.get()).getResultCode(),
                shadowOf(wallet.get()).getResultIntent());
    }

    @Test
    public void paidShowsOrderFormOK() {
        // A paid answer from the payment API makes the wallet finish before its result is passed
        // on.
        assertTrue(OpenApiFactory.deliverPaid());
        assertTrue(wallet.get().isFinishing());
        walletAnswers();
        // A paid result moves the cashier on to OrderFormOKActivity and closes the cashier.
        started(cashier, OrderFormOKActivity.class);
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void orderFormOKGoesBackToTheCartWhenItsCountdownEnds() {
        OrderFormOKActivity ok = open(OrderFormOKActivity.class);
        // The confirmation screen counts down on its own; until waits for it to finish, after
        // which it has opened the cart.
        until(ok::isFinishing);
        started(ok, MyCartPageACtivity.class);
    }

    @Test
    public void aWalletErrorComesBackWithItsCodeAndMessage() {
        // A separate wallet activity built with an error code and message; it puts the code into
        // its result data as soon as it is set up.
        QQPayActivity failed = Robolectric.buildActivity(QQPayActivity.class, new Intent()
                .putExtra("errorCode", "PZ003").putExtra("respMsg", "订单状态验证不通过")).setup().get();
        assertEquals("PZ003", shadowOf(failed).getResultIntent().getStringExtra("errorCode"));
        allowToast();
        shadowOf(cashier).receiveResult(payIntent, shadowOf(failed).getResultCode(), shadowOf(failed).getResultIntent());
        // The cashier's toast joins its failure prefix with the respMsg text.
        assertEquals("支付失败：订单状态验证不通过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unansweredWalletLeavesTheOrderUnpaid() {
        // Back from the wallet with no answer: the plug-in's watchdog reports a cancel after 700 ms.
        wallet.pause().stop().restart().resume();
        // The wallet finishes by itself; only then is its result passed back.
        until(wallet.get()::isFinishing);
        allowToast();
        walletAnswers();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // A cancel leaves the cashier open and the order still first on the server's status 1
        // list.
        assertFalse(cashier.isFinishing());
        assertEquals(unionId, shop("order_list", "status", "1").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("union_id"));
    }
}
