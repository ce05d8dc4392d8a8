/*
 * Shows an order taken from the intent extras and pays for it through QQPayActivity. pay builds a
 * voucher map, sends it as a JSON string and waits for the result under request code QQ_PAY.
 * onActivityResult reads respCode: on success it moves on to the order-complete screen, otherwise
 * it shows a toast and leaves this screen open.
 */
package com.bradevan.juyouhui.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.mall.order.OrderFormOKActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.util.ToastUtil;
import com.bramelio.plugin.inner_plugin.qqpay.activity.QQPayActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 收银台：显示订单（order_name、order_id、price），用QQ钱包插件付款。
 * 付款成功转到OrderFormOKActivity；失败或取消时订单仍是待付款。
 */
public class PayCashierDeskActivity extends BaseFragmentActivity {

    /** QQ钱包的appId，QQPayActivity的回调scheme是"qwallet"+它（见AndroidManifest） */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final int QQ_PAY = 1;

    @Res(R.id.pay_order_name)
    private TextView orderNameTV;
    @Res(R.id.pay_order_id)
    private TextView orderIdTV;
    @Res(R.id.pay_price)
    private TextView priceTV;

    /**
     * Kept from the intent because pay sends it both as tokenId and as mhtOrderNo.
     */
    private String orderId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pay_cashier_desk;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).addActivity(this);
        orderId = getIntent().getStringExtra("order_id");
        orderNameTV.setText(getIntent().getStringExtra("order_name"));
        orderIdTV.setText(orderId);
        priceTV.setText("￥" + getIntent().getStringExtra("price"));
    }

    /**
     * QQ钱包支付。支付凭证本应由支付平台预下单给出，这里用应用的QQ占位配置和订单号填写。
     */
    public void pay(View v) {
        Map<String, String> voucher = new HashMap<String, String>();
        voucher.put("appId", QQ_APP_ID);
        voucher.put("bargainorId", "YOUR_QQ_BARGAINOR_ID");
        // A random UUID with its hyphens removed: 32 hex characters, different on every tap.
        voucher.put("nonce", UUID.randomUUID().toString().replace("-", ""));
        voucher.put("tokenId", orderId);
        voucher.put("signature", "YOUR_QQ_PAY_SIGNATURE");
        Intent intent = new Intent(this, QQPayActivity.class);
        intent.putExtra("payVoucher", new JSONObject(voucher).toString());
        intent.putExtra("mhtOrderNo", orderId);
        startActivityForResult(intent, QQ_PAY);
    }

    /**
     * QQPayActivity的结果：respCode 00 成功，01 失败（respMsg），02 取消。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent, or one for another request code, is ignored without any toast.
        if (requestCode != QQ_PAY || data == null) {
            return;
        }
        String respCode = data.getStringExtra("respCode");
        if ("00".equals(respCode)) {
            startActivity(new Intent(this, OrderFormOKActivity.class));
            // Finished so that going back from the success screen does not return to the cashier
            // for a paid order.
            finish();
        } else if ("01".equals(respCode)) {
            ToastUtil.show(this, "支付失败：" + data.getStringExtra("respMsg"));
        } else {
            ToastUtil.show(this, "支付已取消");
        }
    }

    public void back(View v) {
        finish();
    }
}
