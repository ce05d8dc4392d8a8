/*
 * Lets the user request a refund for an order. init shows the order id and amount from the intent
 * extras. send sends the trimmed reason along with the user's token. A successful response shows
 * the server's message and closes the screen; failures are left to the base class prompt.
 */
package com.bradevan.juyouhui.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.ToastUtil;

/**
 * 申请退款：填写原因后提交（extras order_id、refund_price）。
 */
public class KeepBackActivity extends BaseFragmentActivity {

    @Res(R.id.keep_back_order_id)
    private TextView orderIdTV;
    @Res(R.id.keep_back_price)
    private TextView priceTV;
    @Res(R.id.keep_back_reason)
    private EditText reasonET;

    private String order_id;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_keep_back;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).addActivity(this);
        // Kept in a field because send needs it for the request.
        order_id = getIntent().getStringExtra("order_id");
        orderIdTV.setText(order_id);
        priceTV.setText("￥" + getIntent().getStringExtra("refund_price"));
    }

    public void send(View v) {
        String reason = reasonET.getText().toString().trim();
        // A reason made only of spaces is trimmed to empty and rejected before any request is
        // made.
        if (FormatUtil.isEmpty(reason)) {
            ToastUtil.show(this, "请填写退款原因");
            return;
        }
        addRequest(new KeepBackRequest(order_id, reason), new APIDelegate<JSONDeserializable>() {
            @Override
            public void onResponse(APIResponse<JSONDeserializable> response) {
                // A response that is not a success leaves the screen open, so the user can try
                // again.
                if (response != null && response.isSuccess()) {
                    ToastUtil.show(KeepBackActivity.this, response.getMessage());
                    finish();
                }
            }
        });
    }

    public void back(View v) {
        finish();
    }

    //申请退款请求
    class KeepBackRequest extends APISimpleRequest {
        private static final String API = "https://open.shop-api.example/oauth/order_refund";

        public KeepBackRequest(String order_id, String reason) {
            super(API);
            addParameter("token", MyApplication.getTokenString());
            addParameter("order_id", order_id);
            addParameter("reason", reason);
            // Set after every parameter has been added, because this GET request carries them only
            // in the URL; a parameter added later would not reach the server.
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }

        @Override
        public int getMethod() {
            return Request.Method.GET;
        }
    }
}
