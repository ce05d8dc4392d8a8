/*
 * Shows a product details screen with a back button and pull-to-refresh. init registers the
 * activity with the application and attaches the refresh and click listeners. A refresh stops the
 * indicator at once and runs the base class reload, and the back row closes the screen. The nested
 * request type copies a parameter map into the request and, for GET, appends those parameters to
 * its URL.
 */
package com.bradevan.juyouhui.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.ui.XRefreshLayout;
import com.bradevan.juyouhui.util.FormatUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProductMainDetailsActivity extends BaseFragmentActivity implements
        XRefreshLayout.OnRefreshListener, View.OnClickListener {

    @Res(R.id.product_main_details_top_bar_back)
    private LinearLayout backLayout; //返回键

    @Res(R.id.product_main_details_refreshLayout)
    private XRefreshLayout refreshLayout;//下拉刷新

    @Override
    protected int getContentViewId() {
        return R.layout.activity_product_main_details;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).addActivity(this);
        refreshLayout.setOnRefreshListener(this);
        backLayout.setOnClickListener(this);
    }
    @Override
    protected void onReload() {
        super.onReload();
    }
    @Override
    public void onRefresh(final XRefreshLayout pullToRefreshLayout) {
        loadAccountData();
        // The refresh indicator is stopped right after the load call returns, and then the base
        // class reload runs.
        refreshLayout.stopRefresh();
        super.onReload();
    }

    private void loadAccountData() {

    }

    @Override
    public void onClick(View v) {
        // Other clicked views fall through with no action.
        if(v == backLayout){
            finish();
        }
    }

    /**
     * Copies each entry of the given map into the request parameters. Because getMethod here
     * returns GET, the constructor then replaces the URL with API followed by
     * FormatUtil.createParameterUrl of those parameters.
     */
    class AddGoodsHistoryRequest extends APISimpleRequest {

        public final static String API = "https://open.mall-api.example/oauth/member_goods_history_add";

        public AddGoodsHistoryRequest(HashMap<String, String> params) {
            super(API);

            for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey().toString();
                // toString is called on each key and value, so a null key or value in the map
                // throws a NullPointerException here.
                String val = entry.getValue().toString();
                addParameter(key, val);
            }

            if (getMethod() == Method.GET) {
                this.setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }
    }
}
