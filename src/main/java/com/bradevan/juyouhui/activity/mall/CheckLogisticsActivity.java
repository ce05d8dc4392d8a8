/*
 * Shows shipment tracking for one order. init reads the carrier name and invoice number from the
 * launching Intent and sends them with the user's token in a GET request. The returned HTML string
 * is rendered in a WebView, and the reply decides whether the WebView or the no-data text stays
 * visible. back(View) closes the screen.
 */
package com.bradevan.juyouhui.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.FormatUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//查看物流
public class CheckLogisticsActivity extends BaseFragmentActivity {
    @Res(R.id.logistics_webView)
    private WebView logistics_webView;
    /**
     * Shown in place of the WebView when the reply failed or its page is blank.
     */
    @Res(R.id.logistics_no_data)
    private TextView logistics_no_data;

    @Override
    protected int getContentViewId() {    //返回activity_check_logistics页面
        return R.layout.activity_check_logistics;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //将当前activity加入应用的activity集合
        ((MyApplication) getApplication()).addActivity(this);
        String logistics_name = getIntent().getStringExtra("logistics_name");
        String invoice_no = getIntent().getStringExtra("invoice_no");
        HashMap<String, String> map = new HashMap<>();
        // The carrier name is sent under the key logistics_skus. All three entries become query
        // parameters in the request constructor.
        map.put("logistics_skus",logistics_name);
        map.put("invoice_no",invoice_no);
        map.put("token", MyApplication.getTokenString());
        // Hidden before sending, so the hint does not flash while the request is pending.
        logistics_no_data.setVisibility(View.GONE);
        addRequest(new getLogisticsRequest(map), new APIDelegate<JSONDeserializable>() {
            @Override
            public void onResponse(APIResponse<JSONDeserializable> response) {
                // A null response changes neither view, so the hint stays hidden.
                if (response != null) {
                    // The reply's data (a string) is the HTML page. A blank or whitespace-only
                    // page shows the no-data hint instead.
                    String html = response.isSuccess() ? response.getJSONContent().optString("data").trim() : "";
                    if (!FormatUtil.isEmpty(html)) {  //如果有值
                        // The WebView is set up only once there is a page to show. JavaScript is
                        // enabled so scripts in the page run. Setting a plain WebViewClient keeps
                        // link navigation inside this WebView instead of handing it to another
                        // app.
                        WebSettings mWebSettings = logistics_webView.getSettings();
                        mWebSettings.setJavaScriptEnabled(true);
                        logistics_webView.setWebChromeClient(new WebChromeClient());
                        logistics_webView.setWebViewClient(new WebViewClient());
                        logistics_webView.clearCache(true);  //清空缓存
                        // With a null base URL the page loads as about:blank, so relative links
                        // inside it have no server to resolve against.
                        logistics_webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);  //加载html内容
                        logistics_webView.setVisibility(View.VISIBLE);
                        logistics_no_data.setVisibility(View.GONE);
                    } else {
                        logistics_no_data.setVisibility(View.VISIBLE);
                        logistics_webView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Its public View-parameter signature is the form an android:onClick layout attribute needs.
     */
    public void back(View v) {
        finish();
    }

    /**
     * This request always uses GET. Its parameters are therefore encoded into the URL, not
     * sent in a body.
     */
    class getLogisticsRequest extends APISimpleRequest {
        /**
         * Bare endpoint. The constructor appends the query string built from the parameters.
         */
        public static final String API = "https://api.shop.example/oauth/get_logistics";

        public getLogisticsRequest(HashMap<String, String> map) {
            // super gets the bare endpoint. The full URL is set only at the end, after every
            // parameter is added.
            super(API);
            //生成请求传递的参数
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            Map.Entry<String, String> entry;
            // Each map entry becomes one parameter. HashMap iteration order is not fixed, so the
            // order of parameters in the query string can vary between runs.
            while (it.hasNext()) {
                entry = it.next();
                String mKey = entry.getKey().toString();
                String mValue = entry.getValue().toString();
                addParameter(mKey, mValue);
            }
            // getMethod() is fixed at GET, so this branch always runs. The URL is rebuilt from API
            // plus every parameter added above.
            if (getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        /**
         * The constructor calls this before the subclass finishes constructing. It reads no
         * fields, so it already returns GET at that point.
         */
        @Override
        public int getMethod() {
            return Method.GET;
        }
    }

}
