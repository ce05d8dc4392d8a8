/*
 * Shows the details of one promotion fetched from the "jyh_detail" endpoint. On start it records a
 * goods-history entry on a worker thread and sends the detail GET, whose reply arrives on handler.
 * The handler parses the reply into detailJYHBean and calls detail(), which fills the text views
 * and two WebViews and then sends a second history request with type "3". share and qukankan read
 * detailJYHBean, so they depend on that reply having been parsed. When the intent carries no "id"
 * extra, the id comes from NewUtility.id, and isFromPush makes both back paths open MainActivity
 * before finishing.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.activity.maisha.AdActivity;
import com.bradevan.juyouhui.activity.share.ThirdPartShareActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.model.Data;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.NewUtility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("NewApi")
public class JyhDetailActivity extends BaseFragmentActivity {
    protected static final String TAG = "JyhDetailActivity";
    public AlertDialog dialog;
    /**
     * Stays null until handler parses a status-200 reply; detail, share and qukankan all
     * dereference it.
     */
    private DetailJYHBean detailJYHBean;

    private HttpRequesterNew httpRequesterNew;
    /**
     * Built without a handler, so its callers run it on their own worker threads and read the
     * boolean that executeDo returns. Both the history-add thread and the favourite thread share
     * it.
     */
    private HttpRequesterNew backgroundRequester;
    public View shareView;
    private String sid = "";
    private String url = "";
    /**
     * Set only when the intent has no "id" extra, meaning the id had to come from NewUtility.id.
     */
    private boolean isFromPush = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_jyh_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).addActivity(this);
        init();

    }

    private void init() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        // Must be assigned before the thread starts, because the thread's run method reads this
        // field.
        backgroundRequester = new HttpRequesterNew(this, 1, null);
        // Runs on a worker thread and ignores the result of executeDo, so a failed history write
        // is never shown to the user.
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> parameters = new HashMap<String, String>();

                parameters.put("token", MyApplication.getTokenString());
                // Reads the "id" extra and falls back to NewUtility.id when it is absent. init,
                // detail and favourite all repeat the same fallback.
                parameters.put("goods_id",getIntent().getStringExtra("id")==null? NewUtility.id:getIntent().getStringExtra("id"));

                String url = backgroundRequester.HttpURLEncode("member_goods_history_add",
                        parameters);

                backgroundRequester.executeDo(url, false);

            }
        }).start();

        // Passing handler routes the outcome of executeGet to handleMessage below, where msg.what
        // 200 means success.
        httpRequesterNew = new HttpRequesterNew(this, 1, handler);
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("token", MyApplication.getTokenString());
        // Both branches send the same jyh_detail GET and show the loading dialog. They differ only
        // in where the id comes from and in setting isFromPush.
        if(getIntent().getStringExtra("id") != null){
            parameters.put("id", getIntent().getStringExtra("id"));
            showLoadingDialog();
            String url = httpRequesterNew.HttpURLEncode("jyh_detail",
                    parameters);
            httpRequesterNew.executeGet(url);
        } else {
            isFromPush = true;
            showLoadingDialog();
            parameters.put("id", NewUtility.id);
            String url = httpRequesterNew.HttpURLEncode("jyh_detail",
                    parameters);
            httpRequesterNew.executeGet(url);
        }
    }

    /**
     * Follows the same rule as onBackPressed, so the on-screen back control and the hardware key
     * behave alike.
     */
    public void back(View v) {
        if (isFromPush) {
            Intent main = new Intent(this,MainActivity.class);
            startActivity(main);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (isFromPush) {
            Intent main = new Intent(this,MainActivity.class);
            startActivity(main);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called only from handler after detailJYHBean has been set. Any exception thrown here is
     * caught there and shown as the data-error toast.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void detail() {

        ScrollView sv_jyh_detail = (ScrollView) findViewById(R.id.sv_jyh_detail);
        sv_jyh_detail.setVisibility(View.VISIBLE);

        TextView name = (TextView) findViewById(R.id.name);
        TextView time = (TextView) findViewById(R.id.time);
        TextView title = (TextView) findViewById(R.id.title);

        name.setText("[" + detailJYHBean.getMname() + "]");
        title.setText(detailJYHBean.getTitle());

        // Start and end arrive as numeric strings holding seconds. A non-numeric value throws
        // NumberFormatException, which the handler's catch turns into the error toast.
        long start = Long.parseLong(detailJYHBean.getStart_time());
        long end = Long.parseLong(detailJYHBean.getEnd_time());

        // getDateToString multiplies by 1000, so a start of "1500000000" becomes 1500000000000 ms
        // before formatting.
        time.setText("活动时间：" + JyhIndexActivity.getDateToString(start) + "-"
                + JyhIndexActivity.getDateToString(end));

        WebView webDesc = (WebView) findViewById(R.id.webDesc);// 声明WebView变量

        webDesc.getSettings().setJavaScriptEnabled(true);

        webDesc.setWebChromeClient(new WebChromeClient());
        webDesc.setWebViewClient(new WebViewClient());

        // The cache is cleared before the HTML is loaded from a string; with a null base URL there
        // is no page origin for relative links.
        webDesc.clearCache(true);

        String html = detailJYHBean.getDesc();

        webDesc.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        WebView webContent = (WebView) findViewById(R.id.webC);// 声明WebView变量

        String htmlCode = detailJYHBean.getContent();
        WebSettings webContentSettings = webContent.getSettings();
        // SINGLE_COLUMN makes the content fit the screen width, which the description view does
        // not set.
        webContentSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webContentSettings.setJavaScriptEnabled(true);
        webContent.setWebChromeClient(new WebChromeClient());
        webContent.setWebViewClient(new WebViewClient());
        webContent.clearCache(true);

        webContent.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8",
                null);

        // Unlike the worker-thread call in init, this history request goes through the APIDelegate
        // pipeline and adds type "3".
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("token", MyApplication.getTokenString());
        parameters.put("goods_id", getIntent().getStringExtra("id") == null ? NewUtility.id : getIntent().getStringExtra("id"));
        parameters.put("type", "3");
        addRequest(new AddGoodsHistoryRequest(parameters), new APIDelegate<JSONDeserializable>() {

            @Override
            public void onResponse(APIResponse<JSONDeserializable> response) {
                // Hides the loading dialog a second time. A null or failed response is only
                // logged, and a success needs no further action.
                hideLoadingDialog();
                if (null == response) {
                    return;
                } else if (false == response.isSuccess()) {
                    LogUtil.d("====", response.getError());
                    return;
                } else {
                    return;
                }
            }

        });


    }

    /**
     * Opens AdActivity with the promotion's title and link. This throws if it runs before
     * detailJYHBean is set.
     */
    public void qukankan(View v) {
        Intent intent = new Intent(this, AdActivity.class);
        intent.putExtra("title", detailJYHBean.getTitle());
        intent.putExtra("link", detailJYHBean.getUrl());
        startActivity(intent);
    }

    /**
     * Fills the static Data.shareInfoMap for ThirdPartShareActivity; its result returns to
     * onActivityResult with request code 20000.
     */
    public void share(View v) {
        String comment = getResources().getString(
                R.string.share_send_product_email_subject);
        String title = detailJYHBean.getTitle();
        String url = detailJYHBean.getUrl();
        String shareContent = detailJYHBean.getMname() + ":"
                + detailJYHBean.getDesc();
        // Caps "mname:desc" at 95 characters by cutting the excess from desc. For example, a mname
        // of 3 characters and a desc of 100 give 104 characters, so len is 9, desc is cut to 91,
        // and the text totals 3+1+91 = 95.
        if (shareContent.length() > 95) {
            int len = shareContent.length() - 95;
            shareContent = detailJYHBean.getMname() + ":"
                    + detailJYHBean.getDesc().substring(0, detailJYHBean.getDesc().length() - len);
        }
        // This is the four-letter string "null", not a null reference.
        String img_url = "null";

        // Cleared first so that no key left by an earlier share screen is carried into this one.
        Data.shareInfoMap.clear();
        Data.shareInfoMap.put("title", title);
        Data.shareInfoMap.put("shareContent", shareContent);
        Data.shareInfoMap.put("comment", comment);
        Data.shareInfoMap.put("img_url", img_url);
        Data.shareInfoMap.put("url", url);

        Intent intent = new Intent(JyhDetailActivity.this,
                ThirdPartShareActivity.class);

        intent.putExtra("parent", "JyhDetailActivity");
        startActivityForResult(intent, 20000);
    }

    /**
     * A logged-in user's request runs on a worker thread, and its boolean result is turned into
     * message 0 or 1 for favouriteHandler so the toast is shown on the main thread. Otherwise the
     * login screen opens with request code 100, which onActivityResult does not handle, so the
     * favourite is not retried after login.
     */
    public void favourite(View v) {
        if (MyApplication.getLoginState()) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    HashMap<String, String> parameters = new HashMap<String, String>();
                    parameters.put("token", MyApplication.getTokenString());
                    parameters.put("jid",getIntent().getStringExtra("id")==null? NewUtility.id:getIntent().getStringExtra("id"));
                    String url = backgroundRequester.HttpURLEncode(
                            "member_jyh_favorite_add", parameters);
                    boolean result = backgroundRequester.executeDo(url, false);
                    if (result) {
                        favouriteHandler.sendEmptyMessage(0);
                    } else {
                        favouriteHandler.sendEmptyMessage(1);
                    }
                }
            });
            thread.start();

        } else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(this, SoujiayiLoginActivity.class);
            intent.putExtra("need_login_action", true);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Only request code 20000 is handled. RESULT_OK shows the success text and RESULT_CANCELED the
     * cancel text; any other code shows a dialog with just the title.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20000) {
            final SweetAlertDialog sDialog = new SweetAlertDialog(this);
            if (resultCode == RESULT_OK) {
                sDialog.setContentText(
                                getResources().getString(
                                        R.string.product_detail_share_success))
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            }
            if (resultCode == RESULT_CANCELED) {
                sDialog.setContentText(
                                getResources().getString(
                                        R.string.product_detail_share_cancel))
                        .changeAlertType(SweetAlertDialog.NORMAL_TYPE);
            }
            sDialog.setTitleText(
                            getResources().getString(R.string.dialog_title))
                    .setConfirmText("OK")
                    .setConfirmClickListener(
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(
                                        SweetAlertDialog sweetAlertDialog) {
                                    sDialog.dismiss();
                                }
                            }).showCancelButton(false)
                    .setCancelClickListener(null);
            sDialog.show();
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.getData();
            hideLoadingDialog();
            if (msg.what == 200) {
                try {
                    LogUtil.d("JyhDetailActivity", "msg.obj-------" + msg.obj);
                    JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                    JSON json = jsonObject.getJSONObject("data");
                    // fastjson maps the "data" object onto DetailJYHBean fields. A missing "data"
                    // makes the toString on the next line throw, which lands in the catch.
                    detailJYHBean = JSON.toJavaObject(json, DetailJYHBean.class);
                    LogUtil.d("JyhDetailActivity", "detailJYHBean-------" + detailJYHBean.toString());
                    detail();
                } catch (Exception e) {
                    Toast.makeText(JyhDetailActivity.this, "后台数据出错",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(JyhDetailActivity.this, (String) msg.obj,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler favouriteHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.getData();
            if (msg.what == 0) {
                Toast.makeText(
                        JyhDetailActivity.this,
                        JyhDetailActivity.this
                                .getString(R.string.product_favorite_success),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(
                        JyhDetailActivity.this,
                        JyhDetailActivity.this
                                .getString(R.string.product_favorite_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * A GET request for member_goods_history_add. Each parameter is copied in, and the query
     * string is appended to the URL.
     */
    class AddGoodsHistoryRequest extends APISimpleRequest {
        public static final String API = "https://api.example/oauth/member_goods_history_add";

        public AddGoodsHistoryRequest(HashMap<String, String> parameters) {
            super(API);

            for (Iterator<?> it = parameters.entrySet().iterator(); it
                    .hasNext(); ) {
                Map.Entry<String, String> me = (Map.Entry<String, String>) it
                        .next();
                // Calls toString on key and value, so a null value throws NullPointerException.
                // goods_id cannot be null here because of the fallback.
                String key = me.getKey().toString();
                String val = me.getValue().toString();
                addParameter(key, val);
            }
            // getMethod is overridden below to return GET, so this branch always runs and the
            // parameters go into the URL.
            if (getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }

    }

}
