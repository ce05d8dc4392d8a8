package com.bradevan.juyouhui.activity.payment;

import static com.bradevan.juyouhui.activity.mall.MallSteps.addAddress;
import static com.bradevan.juyouhui.activity.mall.MallSteps.allowToast;
import static com.bradevan.juyouhui.activity.mall.MallSteps.newMember;
import static com.bradevan.juyouhui.activity.mall.MallSteps.placeOrder;
import static com.bradevan.juyouhui.activity.mall.MallSteps.shop;
import static com.bradevan.juyouhui.activity.mall.MallSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bradevan.juyouhui.activity.mall.MallSteps;
import com.bradevan.juyouhui.activity.mall.order.OrderFormOKActivity;
import com.bramelio.plugin.inner_plugin.qqpay.activity.QQPayActivity;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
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
    private Intent payIntent;
    private ActivityController<QQPayActivity> wallet;

    /** An unpaid order at the cashier, whose QQ-wallet button has been tapped. */
    @Before
    public void payWithQQWallet() throws Exception {
        MallSteps.begin();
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
        assertEquals(unionId, payIntent.getStringExtra("mhtOrderNo"));
        wallet = Robolectric.buildActivity(QQPayActivity.class, payIntent).setup();
    }

    private void walletAnswers() {
        shadowOf(cashier).receiveResult(payIntent, shadowOf(wallet.get()).getResultCode(),
                shadowOf(wallet.get()).getResultIntent());
    }

    @After
    public void leaveNoToastPeriod() throws Exception {
        allowToast();
    }

    @Test
    public void paidShowsOrderFormOK() throws Exception {
        assertTrue(OpenApiFactory.deliverPaid());
        assertTrue(wallet.get().isFinishing());
        walletAnswers();
        assertEquals(OrderFormOKActivity.class.getName(),
                shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void unansweredWalletLeavesTheOrderUnpaid() throws Exception {
        // Back from the wallet with no answer: the plug-in's watchdog reports a cancel after 700 ms.
        wallet.pause().resume();
        for (int i = 0; i < 50 && !wallet.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        allowToast();
        walletAnswers();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());
        assertEquals(unionId, shop("order_list", "status", "1").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("union_id"));
    }
}
