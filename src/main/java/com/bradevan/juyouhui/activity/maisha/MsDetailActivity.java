/*
 * Shows the detail screen for one product: on start it fetches the product by an id taken from the
 * launching intent's "id" extra, or from NewUtility.id when that extra is absent, and records a
 * browsing-history entry if the user is logged in. When the detail response arrives, the bean is
 * kept in detailMSBean, detail() fills the views and two WebViews, and then getCartNum() refreshes
 * the cart badge. The buy, add-to-cart, open-link and share handlers read detailMSBean, so they
 * depend on the detail request having succeeded first. Every nested request class is a GET whose
 * URL is its endpoint followed by FormatUtil.createParameterUrl of its parameters. Actions that
 * need a logged-in user open the login screen instead, and a screen opened without the extra goes
 * to MainActivity on back.
 */
package com.bradevan.juyouhui.activity.maisha;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.activity.mall.myCart.MyCartPageACtivity;
import com.bradevan.juyouhui.activity.mall.order.MakeSureOrderDetailsActivity;
import com.bradevan.juyouhui.activity.share.ThirdPartShareActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.Data;
import com.bradevan.juyouhui.model.DetailMSBean;
import com.bradevan.juyouhui.model.DetailMall;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.ui.webView.WebViewActivity;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.NewUtility;
import com.bradevan.juyouhui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JavaScript lint warning is suppressed because detail() turns JavaScript on in both
 * description WebViews.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MsDetailActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    protected static final String TAG = "MsDetailActivity";
    public AlertDialog dialog;
    /**
     * Null until the detail request succeeds; every handler that dereferences it assumes that
     * response has already arrived.
     */
    private DetailMSBean detailMSBean;
    public View shareView;

    @Res(
            R.id.img_masha_go_cart)
    private ImageView goCartImageView;

    @Res(
            R.id.cart_num)
    private TextView cart_num;

    @Res(
            R.id.sell_flag_0)
    private LinearLayout sellFlag0;

    @Res(
            R.id.sell_flag_1)
    private LinearLayout sellFlag1;

    /**
     * Set to true in init() when the intent carries no "id" extra; back() and onBackPressed() then
     * open MainActivity instead of just finishing.
     */
    private boolean isFromPush = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ms_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).addActivity(this);
        init();
        this.goCartImageView.setOnClickListener(this);
    }

    /**
     * Sends up to two independent requests: a history record when logged in, and the detail fetch
     * in all cases. Their responses may arrive in either order.
     */
    private void init() {

        ((MyApplication) getApplication()).getSessionId();
        HashMap parameters = new HashMap();
        parameters.put("token", MyApplication.getTokenString());

        // The same fallback is used by the detail request and by favourite(): the "id" extra wins
        // when present, otherwise NewUtility.id.
        parameters.put(
                "goods_id",
                getIntent().getStringExtra("id") == null ? NewUtility.id
                        : getIntent().getStringExtra("id"));
        parameters.put("type", "2");

        // History is recorded only for logged-in users. A failure here is only logged and does not
        // affect the screen.
        if (MyApplication.getLoginState()) {
            addRequest(new AddGoodsHistoryRequest(parameters),
                    new APIDelegate<JSONDeserializable>() {

                        @Override
                        public void onResponse(
                                APIResponse<JSONDeserializable> response) {
                            // 关闭loading对话框
                            hideLoadingDialog();
                            if (response == null || !response.isSuccess()) {
                                LogUtil.d("====", response == null ? "" : response.getError());
                            }
                        }
                    });
        }

        // A fresh map is built so that the history keys "goods_id" and "type" are not sent with
        // the detail request, which expects the key "id".
        parameters = new HashMap();
        parameters.put("token", MyApplication.getTokenString());
        // A missing "id" extra is taken as the sign of a push-opened screen, which later changes
        // where back navigation goes.
        if (getIntent().getStringExtra("id") != null) {
            parameters.put("id", getIntent().getStringExtra("id"));
        } else {
            isFromPush = true;
            parameters.put("id", NewUtility.id);
        }

        addRequest(new GetMsDetailInfoRequest(parameters),
                new APIDelegate<DetailMSBean>() {

                    @Override
                    public void onResponse(
                            APIResponse<DetailMSBean> response) {
                        // Success needs a non-null response, a success flag and a parsed bean. If
                        // any of these is missing, the views are left untouched.
                        if (response != null && response.isSuccess()
                                && response.getContentObject() != null) {
                            detailMSBean = response.getContentObject();
                            LogUtil.d(TAG, "detailMSBean-------"
                                    + detailMSBean.toString());
                            // detail() runs before getCartNum(), so the product is shown before
                            // the badge request is even sent.
                            detail();
                            getCartNum();
                        } else {
                            // A null response means no answer at all, so a generic network message
                            // is shown. Otherwise the server's own message is shown.
                            Toast.makeText(MsDetailActivity.this,
                                    response == null ? "网络连接失败，请稍后重试" : response.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    @SuppressLint("NewApi")
    public void detail() {
        this.hideLoadingDialog();
        ScrollView sv_masha_detail = (ScrollView) findViewById(R.id.sv_masha_detail);
        sv_masha_detail.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) findViewById(R.id.img);
        TextView name = (TextView) findViewById(R.id.name);
        TextView title = (TextView) findViewById(R.id.title);
        TextView price = (TextView) findViewById(R.id.small_tv_price_with_rate);
        TextView price_old = (TextView) findViewById(R.id.small_tv_price);

        // A sell value of exactly "1" shows the second flag layout. Any other value, including an
        // empty string, shows the first.
        if (this.detailMSBean.getSell().equals("1")) {
            this.sellFlag0.setVisibility(View.GONE);
            this.sellFlag1.setVisibility(View.VISIBLE);
        } else {
            this.sellFlag1.setVisibility(View.GONE);
            this.sellFlag0.setVisibility(View.VISIBLE);
        }

        name.setText(this.detailMSBean.getMname());
        title.setText(this.detailMSBean.getTitle());
        // The current price gets a yuan sign, and the sale price is shown with an original-price
        // label.
        price.setText("￥" + this.detailMSBean.getPrice());
        price_old.setText("原价:" + this.detailMSBean.getSaleprice());
        LogUtil.v(MyApplication.T_TAG, "同类价格"
                + this.detailMSBean.getDesc() + "--"
                + this.detailMSBean.getSaleprice() + "--"
                + this.detailMSBean.getContent());
        // A new Volley queue is created on every call and shares the MyBitmapCache singleton
        // through the ImageLoader.
        RequestQueue mQueue = Volley.newRequestQueue(MsDetailActivity.this);
        ImageLoader imageLoader = new ImageLoader(mQueue,
                MyBitmapCache.getInstance());
        // The loadingif drawable shows while the image downloads, and the empty drawable replaces
        // it if the download fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
                R.drawable.loadingif, R.drawable.empty);// 加载图片的监听器
        imageLoader.get(this.detailMSBean.getImg_url(), listener, 400, 400, true);
        TextView otherMallView = (TextView) findViewById(R.id.detail_mall);
        StringBuffer otherMallHtml = new StringBuffer();
        ArrayList<DetailMall> otherMalls = this.detailMSBean.getOther_mall();
        // With no other-mall prices, the whole a_sd section is hidden instead of showing an empty
        // label.
        if (otherMalls.size() > 0) {
            otherMallHtml.append("<span>同类价格:</span><br/>");
            for (int i = 0; i < otherMalls.size(); i++) {
                DetailMall otherMall = otherMalls.get(i);
                otherMallHtml.append("<font color=black>" + otherMall.getMall_name()
                        + "&nbsp;&nbsp;</font>" + "<font color=red>"
                        + otherMall.getPrice()
                        + "</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                // A line break is added only after even indexes greater than two. With six entries
                // (indexes 0 to 5), the only break follows index 4, so five entries share the
                // first line and the sixth starts a new one.
                if (i % 2 == 0 && i > 2) {
                    otherMallHtml.append("<br/>");
                }

            }
            // Html.fromHtml turns the built markup into styled text, so the font colors and
            // non-breaking spaces show in the TextView.
            otherMallView.setText(Html.fromHtml(otherMallHtml.toString()));
        } else {
            LinearLayout otherMallLayout = (LinearLayout) findViewById(R.id.a_sd);
            otherMallLayout.setVisibility(View.GONE);
        }
        WebView mWebView = (WebView) findViewById(R.id.webDesc);
        WebSettings mWebSettings = mWebView.getSettings();
        // JavaScript is enabled so that scripts inside the server-supplied description HTML can
        // run. The plain WebChromeClient and WebViewClient keep page handling inside this view.
        mWebSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        // clearCache(true) also deletes disk-cached files, so no resources from an earlier product
        // are reused.
        mWebView.clearCache(true);
        String html = this.detailMSBean.getDesc();
        // The description is loaded as inline HTML with no base URL, so relative links in it have
        // nothing to resolve against.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        WebView webC = (WebView) findViewById(R.id.webC);
        String htmlCode = this.detailMSBean.getContent();
        WebSettings webCSettings = webC.getSettings();
        webCSettings.setJavaScriptEnabled(true);
        webC.setWebChromeClient(new WebChromeClient());
        webC.setWebViewClient(new WebViewClient());
        webC.clearCache(true);
        // The second WebView gets the content field with the same JavaScript, client and cache
        // setup as the first.
        webC.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8", null);
    }

    /**
     * 返回
     */
    public void back(View view) {
        // A push-opened screen may have nothing beneath it, so MainActivity is started before this
        // activity finishes.
        if (isFromPush) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * 获取购物车数量
     */
    private void getCartNum() {

        // The count is requested only when logged in. Every path without a usable count sets the
        // badge to "0" and makes it INVISIBLE, which keeps its layout space.
        if (MyApplication.getLoginState()) {
            addRequest(new GetCartNumRequest(), new APIDelegate<JSONDeserializable>() {
                @Override
                public void onResponse(APIResponse<JSONDeserializable> response) {
                    if (response != null && response.isSuccess()) {
                        try {
                            JSONObject json = response.getJSONContent();
                            int cart_number = JSONHelper.optInt(json, "cart_number");
                            // Only a positive count is shown. For example, 3 becomes the text "3"
                            // and is visible, while 0 or a negative value hides the badge.
                            if (cart_number > 0) {
                                cart_num.setText(cart_number + "");
                                cart_num.setVisibility(View.VISIBLE);
                            } else {
                                cart_num.setText("0");
                                cart_num.setVisibility(View.INVISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(MsDetailActivity.this, "后台数据出错");
                        }
                    } else {
                        cart_num.setText("0");
                        cart_num.setVisibility(View.INVISIBLE);
                        // A null response logs an empty message, because there is no response to
                        // read one from.
                        Log.d("=========", response == null ? "" : response.getMessage());
                    }
                }
            });
        } else {
            cart_num.setText("0");
            cart_num.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same rule as back(). Only a push-opened screen is
        // redirected to MainActivity.
        if (isFromPush) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stores this single product's totals in the static Data fields, then opens the order
     * confirmation screen. The user must be logged in.
     */
    public void buyNow(View v) {
        if (MyApplication.getLoginState()) {
            // The shared cart id list is emptied, so no ids left from an earlier cart checkout
            // remain.
            Data.idList_cart.clear();
            // The price must parse as a float, or Float.parseFloat throws NumberFormatException.
            Data.Allprice_cart = Float.parseFloat(detailMSBean.getPrice()); //总价格
            float price = Float.parseFloat(detailMSBean.getPrice());
            // An empty freight counts as "0.00". For example, price "19.90" with freight "5" gives
            // 24.9, and with empty freight gives 19.9.
            Data.Allprice_cart_freight = price + Float.parseFloat(FormatUtil.isEmpty(detailMSBean.getFreight()) ? "0.00" : detailMSBean.getFreight()); //总价格+运费
            Intent intent = new Intent(MsDetailActivity.this, MakeSureOrderDetailsActivity.class);
            // The order screen gets flag 0, type 1 and the product id from the bean. It receives
            // these values, not the totals, through the intent.
            intent.putExtra("flag", 0);
            intent.putExtra("type", 1);
            intent.putExtra("product_id", detailMSBean.getId());
            startActivity(intent);
        } else {
            // Users who are not logged in get a toast and the login screen, with need_login_action
            // set to true. The same login redirect is used in addCart() and favourite().
            Toast.makeText(MsDetailActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(MsDetailActivity.this, SoujiayiLoginActivity.class);

            intent.putExtra("need_login_action", true);
            startActivity(intent);
        }
    }

    public void qukankan(View v) {
        // Opens the bean's product URL in the in-app WebViewActivity, using the product title as
        // the page title.
        WebViewActivity.openLink(MsDetailActivity.this, detailMSBean.getUrl(), detailMSBean.getTitle());
    }

    public void addCart(View v) {
        if (MyApplication.getLoginState()) {
            // Adds one unit of the product by its bean id. The badge is refreshed on success and
            // on failure alike, so it always reflects the server's count.
            addRequest(new AddCartRequest(detailMSBean.getId(), 1),
                    new APIDelegate<JSONDeserializable>() {
                        @Override
                        public void onResponse(APIResponse<JSONDeserializable> response) {
                            if (response != null && response.isSuccess()) {
                                ToastUtil.show(MsDetailActivity.this, "商品已成功放入购物车！");
                                getCartNum();
                            } else {
                                ToastUtil.show(MsDetailActivity.this, response == null ? "网络连接失败，请稍后重试" : response.getMessage());
                                getCartNum();
                            }
                        }
                    });
        } else {
            Toast.makeText(MsDetailActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(MsDetailActivity.this, SoujiayiLoginActivity.class);

            intent.putExtra("need_login_action", true);
            startActivity(intent);
        }
    }

    /**
     * A GET request to the cart-add endpoint carrying the token, product id and type.
     */
    class AddCartRequest extends APISimpleRequest {

        public static final String API = "https://open.mall.example/oauth/cart_add";

        public class Params {
            public static final String TOKEN = "token";
            public static final String ID = "id";
            public static final String TYPE = "type";
        }

        public AddCartRequest(String productId, int type) {
            super(API);
            this.addParameter(Params.TOKEN, MyApplication.getTokenString());
            this.addParameter(Params.ID, productId);
            this.addParameter(Params.TYPE, type);
            // getMethod() is overridden to return a constant, so calling it from the constructor
            // is already safe. The parameters are always appended to the URL.
            if (getMethod() == Method.GET) {
                this.setUrl(API + FormatUtil.createParameterUrl(this
                        .getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }

    }

    /**
     * Sends a favourite request keyed by "mid". The id comes from the intent or NewUtility.id, not
     * from detailMSBean, so this works even before the detail loads.
     */
    public void favourite(View v) {

        if (MyApplication.getLoginState()) {
            // The loading dialog shown here is hidden in the callback, whichever way the request
            // ends.
            showLoadingDialog();
            HashMap parameters = new HashMap();
            parameters.put("token", MyApplication.getTokenString());
            parameters.put(
                    "mid",
                    getIntent().getStringExtra("id") == null ? NewUtility.id
                            : getIntent().getStringExtra("id"));

            addRequest(new AddGoodsFavoriteRequest(parameters),
                    new APIDelegate<JSONDeserializable>() {

                        @Override
                        public void onResponse(
                                APIResponse<JSONDeserializable> response) {
                            // 关闭loading对话框
                            hideLoadingDialog();
                            if (response != null && response.isSuccess()) {
                                Toast.makeText(
                                        MsDetailActivity.this,
                                        getString(R.string.product_favorite_success),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(
                                        MsDetailActivity.this,
                                        getString(R.string.product_favorite_fail),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(MsDetailActivity.this, "请先登录", Toast.LENGTH_SHORT)
                    .show();
            Intent intent = new Intent();
            intent.setClass(MsDetailActivity.this, SoujiayiLoginActivity.class);

            intent.putExtra("need_login_action", true);
            // The login screen is started with request code 100, but onActivityResult reacts only
            // to the share request code 20000.
            startActivityForResult(intent, 100);
        }
    }

    /**
     * A GET request whose only parameter is the token. The server answers with a cart_number
     * field, which getCartNum() reads.
     */
    class GetCartNumRequest extends APISimpleRequest {

        public static final String API = "https://open.mall.example/oauth/cart_number";

        public GetCartNumRequest() {
            super(API);
            this.addParameter("token", MyApplication.getTokenString());
            if (getMethod() == Method.GET) {
                this.setUrl(API
                        + FormatUtil.createParameterUrl(this.getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }

    }

    class AddGoodsHistoryRequest extends APISimpleRequest {

        public static final String API = "https://open.mall.example/oauth/member_goods_history_add";

        /**
         * Copies every map entry into the request's parameters, turning keys and values into
         * strings, before the URL is built.
         */
        public AddGoodsHistoryRequest(HashMap<String, String> parameters) {
            super(API);
            Iterator<Map.Entry<String, String>> iter = parameters.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey().toString();
                String val = entry.getValue().toString();
                this.addParameter(key, val);
            }
            if (getMethod() == Method.GET) {
                this.setUrl(API
                        + FormatUtil.createParameterUrl(this.getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }

    }

    @Override
    public void onClick(View v) {

        if (v == this.goCartImageView) {
            Intent intent = new Intent(MsDetailActivity.this,
                    MyCartPageACtivity.class);
            startActivity(intent);
        }
    }

    /**
     * Uses the same copy-then-append construction as AddGoodsHistoryRequest, but against the
     * favourite endpoint.
     */
    class AddGoodsFavoriteRequest extends APISimpleRequest {

        public static final String API = "https://open.mall.example/oauth/member_maisha_favorite_add";

        public AddGoodsFavoriteRequest(HashMap<String, String> parameters) {
            super(API);
            Iterator<Map.Entry<String, String>> iter = parameters.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey().toString();
                String val = entry.getValue().toString();
                this.addParameter(key, val);
            }
            if (getMethod() == Method.GET) {
                this.setUrl(API
                        + FormatUtil.createParameterUrl(this.getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }

    }

    /**
     * Unlike the simple requests, this one is typed, so its response content is deserialized into
     * a DetailMSBean.
     */
    class GetMsDetailInfoRequest extends APIRequest<DetailMSBean> {

        public static final String API = "https://open.mall.example/oauth/ms_detail";

        public GetMsDetailInfoRequest(HashMap<String, String> parameters) {
            super(API, DetailMSBean.class);
            Iterator<Map.Entry<String, String>> iter = parameters.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey().toString();
                String val = entry.getValue().toString();
                this.addParameter(key, val);
            }
            if (getMethod() == Method.GET) {
                this.setUrl(API
                        + FormatUtil.createParameterUrl(this.getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }

    }

    /**
     * 分享
     */
    public void share(View v) {
        // Builds share text from the price and content, stores it in the shared Data.shareInfoMap,
        // and starts the share screen for a result.
        String title = detailMSBean.getTitle();
        String shareContent = "仅售：" + detailMSBean.getPrice() + "\n" + detailMSBean.getContent();
        // Content is cut so the whole text is at most 95 characters. For example, with price
        // "12.5" the prefix is 8 characters; 100 content characters give 108 in total, so 13 are
        // removed and the content keeps 87.
        if (shareContent.length() > 95) {
            int len = shareContent.length() - 95;
            shareContent = "仅售：" + detailMSBean.getPrice() + "\n" + detailMSBean.getContent().substring(0, detailMSBean.getContent().length() - len);
        }

        String comment = getResources().getString(R.string.share_send_product_email_subject);
        String url = detailMSBean.getUrl();
        // The "img_url" entry holds the mobile page address built from the product id. The
        // product url from the detail is shared separately.
        String pageUrl = "http://m.mall.example/maisha/" + detailMSBean.getId() + ".html";

        // The map is cleared first, so no keys from an earlier share stay with the new values.
        Data.shareInfoMap.clear();
        Data.shareInfoMap.put("title", title);
        Data.shareInfoMap.put("shareContent", shareContent);
        Data.shareInfoMap.put("comment", comment);
        Data.shareInfoMap.put("img_url", pageUrl);
        Data.shareInfoMap.put("url", url);
        Intent intent = new Intent(this, ThirdPartShareActivity.class);
        intent.putExtra("parent", "MsDetailActivity");
        // Request code 20000 marks the share result, which onActivityResult turns into a dialog.
        startActivityForResult(intent, 20000);

    }

    /**
     * 回调分享结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the share result is handled. RESULT_OK shows a success alert, RESULT_CANCELED shows
        // a normal alert, and any other code shows the dialog with only its title set.
        if (requestCode == 20000) {
            final SweetAlertDialog sDialog = new SweetAlertDialog(MsDetailActivity.this);
            if (resultCode == RESULT_OK) {
                sDialog.setContentText(getResources().getString(R.string.product_detail_share_success)).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            }
            /**
             * 取消
             */
            if (resultCode == RESULT_CANCELED) {
                // A cancelled share gets the normal alert type with the share-cancel text, not an
                // error style.
                sDialog.setContentText(getResources().getString(R.string.product_detail_share_cancel)).changeAlertType(SweetAlertDialog.NORMAL_TYPE);
            }
            // A single confirm button dismisses the dialog. The cancel button is hidden and has no
            // listener.
            sDialog.setTitleText(getResources().getString(R.string.dialog_title)).setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sDialog.dismiss();
                }
            }).showCancelButton(false).setCancelClickListener(null);
            sDialog.show();
        }
    }

}
