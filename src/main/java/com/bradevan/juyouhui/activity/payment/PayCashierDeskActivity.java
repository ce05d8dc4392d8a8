package com.bradevan.juyouhui.activity.payment;

import android.app.Activity;

/**
 * 收银台（支付在购物车那部分接入）
 */
public class PayCashierDeskActivity extends Activity {
}
