/*
 * Shows one product's detail page. init fetches the product by id, taken from the "id" extra or
 * from NewUtility.id when the extra is absent. On success, detail fills the text, the picture and
 * two WebViews from the returned bean, and then the cart badge is refreshed. The buy, add-to-cart,
 * share and open-link handlers read the loaded detailJYHBean, so they rely on that response having
 * arrived. Each server call is a small inner request class that copies its parameters into a GET
 * query string, and purchase totals and share data reach the next screen through static fields on
 * Data.
 */
package com.bradevan.juyouhui.activity.home.juyouhui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.bradevan.juyouhui.model.DetailJYHGoodsBean;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class JyhDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    protected static final String TAG = "JyhDetailActivity";
    public View shareView;
    public AlertDialog dialog;
    @Res(value = R.id.img_jyh_go_cart)
    private ImageView goCartImageView;
    @Res(value = R.id.cart_num)
    private TextView cart_num;
    @Res(value = R.id.sell_flag_0)
    private LinearLayout sellFlag0;
    @Res(value = R.id.sell_flag_1)
    private LinearLayout sellFlag1;
    @Res(value = R.id.tv_title)
    private TextView tv_title;
    /**
     * Null until GetJyhDetailInfoRequest succeeds. detail, buyNow, addCart, qukankan and share all
     * dereference it, so they must only run after that response.
     */
    private DetailJYHGoodsBean detailJYHBean;
    /**
     * True when the screen was opened without an "id" extra. onBackPressed then goes to
     * MainActivity instead of using the default back behaviour.
     */
    private boolean isFromPush = false;
    // 将图片的 data-lazyload 地址写入 src 并统一宽度
    String code = "<script type=\"text/javascript\" src=\"https://res.shopcdn.example/js/jquery-1.9.1.min.js\"></script><script type=\"text/javascript\">$(function(){ $(\"img[data-lazyload]\").each(function(){ $(this).attr(\"src\",\"http:\"+$(this).attr(\"data-lazyload\")); $(this).attr(\"width\",320);}); });</script>";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_juyouhui_detail;
    }

    /**
     * Registers the activity with the application, starts the requests, and then wires only the
     * cart icon to onClick.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).addActivity(this);
        init();
        goCartImageView.setOnClickListener(this);
    }

    /**
     * The history request fires only for logged-in users, and a failure there is only logged. The
     * detail request always runs and drives the page.
     */
    private void init() {
        ((MyApplication) getApplication()).getSessionId();
        // 此处为历史记录发送请求
        HashMap<String, String> historyParameters = new HashMap<String, String>();
        historyParameters.put("token", MyApplication.getTokenString());
        // Uses the same NewUtility.id fallback as the detail request below, so the history entry
        // and the shown product refer to the same id.
        historyParameters.put("goods_id", getIntent().getStringExtra("id") == null ? NewUtility.id : getIntent().getStringExtra("id"));
        historyParameters.put("type", "3");
        if (MyApplication.getLoginState()) {
            addRequest(new AddGoodsHistoryRequest(historyParameters), new APIDelegate<JSONDeserializable>() {
                @Override
                public void onResponse(APIResponse<JSONDeserializable> response) {
                    // This callback and detail both call hideLoadingDialog, so the dialog closes
                    // on whichever response arrives first.
                    hideLoadingDialog();
                    if (response != null && !response.isSuccess()) {
                        LogUtil.d("====", response.getError());
                    }
                }
            });
        }
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("token", MyApplication.getTokenString());
        if (getIntent().getStringExtra("id") != null) {
            parameters.put("id", getIntent().getStringExtra("id"));
        } else {
            // A missing "id" extra marks the launch as a push. The only effect in this class is on
            // back navigation.
            isFromPush = true;
            parameters.put("id", NewUtility.id);
        }
        addRequest(new GetJyhDetailInfoRequest(parameters), new APIDelegate<DetailJYHGoodsBean>() {
            @Override
            public void onResponse(APIResponse<DetailJYHGoodsBean> response) {
                // A null response shows an empty toast; otherwise the server message is shown.
                // Either way detail is never called, so the scroll view is not made visible by it.
                if (response == null || !response.isSuccess()) {
                    Toast.makeText(JyhDetailActivity.this, response == null ? "" : response.getMessage(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The bean must be stored before detail and getCartNum run, because detail
                    // reads the field directly.
                    detailJYHBean = response.getContentObject();
                    LogUtil.d(TAG, "detailJYHBean-------" + detailJYHBean.toString());
                    detail();
                    getCartNum();
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public void detail() {
        hideLoadingDialog();
        ScrollView sv_jyh_detail = (ScrollView) findViewById(R.id.sv_jyh_detail);
        sv_jyh_detail.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) findViewById(R.id.img);
        TextView name = (TextView) findViewById(R.id.name);
        TextView title = (TextView) findViewById(R.id.title);
        TextView price = (TextView) findViewById(R.id.small_tv_price_with_rate);
        TextView price_old = (TextView) findViewById(R.id.small_tv_price);
        // Every load shows the second sell-flag layout and hides the first; the a_sd block below
        // is hidden too.
        sellFlag0.setVisibility(View.GONE);
        sellFlag1.setVisibility(View.VISIBLE);

        tv_title.setText(detailJYHBean.getName());
        name.setText(detailJYHBean.getMname());
        title.setText(detailJYHBean.getName());
        price.setText("￥" + detailJYHBean.getSaleprice());
        price_old.setText("原价:" + detailJYHBean.getPrice());
        LogUtil.v(MyApplication.T_TAG, "同类价格" + detailJYHBean.getDesc() + "--"
                + detailJYHBean.getSaleprice() + "--"
                + detailJYHBean.getContent());
        // A new Volley request queue is created on each call, with MyBitmapCache as the bitmap
        // cache. The loadingif image shows while the picture loads and the empty image shows if it
        // fails, with the size bounded to 400 by 400.
        ImageLoader imageLoader = new ImageLoader(
                Volley.newRequestQueue(this), MyBitmapCache.getInstance());

        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView,
                R.drawable.loadingif, R.drawable.empty);
        imageLoader.get(detailJYHBean.getPic(), imageListener, 400, 400, true);

        LinearLayout a_sd = (LinearLayout) findViewById(R.id.a_sd);
        a_sd.setVisibility(View.GONE);

        WebView mWebView = (WebView) findViewById(R.id.webDesc);
        WebSettings mWebSettings = mWebView.getSettings();

        // JavaScript is enabled on both WebViews; the content view needs it for the script in
        // code. Setting a plain WebViewClient keeps link clicks inside the view instead of handing
        // them to another app.
        mWebSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        // clearCache(true) also deletes the WebView's disk cache files before each load.
        mWebView.clearCache(true);
        String html = detailJYHBean.getDesc();
        // With a null base URL the description HTML loads as inline data, so relative links in it
        // have nothing to resolve against.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        final WebView webContent = (WebView) this.findViewById(R.id.webC);
        String htmlCode = detailJYHBean.getContent();
        WebSettings webContentSettings = webContent.getSettings();

        webContentSettings.setJavaScriptEnabled(true);
        webContent.setWebChromeClient(new WebChromeClient());
        webContent.setWebViewClient(new WebViewClient());
        webContent.clearCache(true);
        // code is placed in front of the content HTML, so its script is loaded first and then runs
        // over the content's images.
        webContent.loadDataWithBaseURL(null, code + htmlCode, "text/html",
                "utf-8", null);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // When opened without an id extra, back launches MainActivity and finishes this screen.
        // Otherwise the default back handling applies.
        if (isFromPush) {
            Intent intent = new Intent(JyhDetailActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else
            super.onBackPressed();

    }

    public void buyNow(View view) {

        // Logged-in users go to order confirmation. Others get a toast and the login screen, with
        // need_login_action set to true.
        if (MyApplication.getLoginState()) {
            // 所购买的商品id集合： 1，2，3.....
            Data.idList_cart.clear();
            // 商品总价
            Data.Allprice_cart = Float.parseFloat(detailJYHBean.getSaleprice());
            //商品总价 = 商品总价 + 运费（如果存在）
            float goodsPrice = Float.parseFloat(detailJYHBean.getSaleprice());
            // Example: a saleprice of "12.50" with an empty freight gives Allprice_cart_freight
            // 12.50 + 0.00 = 12.50, and a freight of "8" gives 20.50. Allprice_cart stays 12.50 in
            // both cases. saleprice must parse as a float, or parseFloat throws
            // NumberFormatException.
            String freight = FormatUtil.isEmpty(detailJYHBean.getFreight()) ? "0.00" : detailJYHBean.getFreight();
            Data.Allprice_cart_freight = goodsPrice + Float.parseFloat(freight);

            Intent intent = new Intent(JyhDetailActivity.this,
                    MakeSureOrderDetailsActivity.class);
            intent.putExtra("flag", 0);
            intent.putExtra("type", 2);
            intent.putExtra("product_id", detailJYHBean.getId());
            startActivity(intent);
        } else {
            Toast.makeText(JyhDetailActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(JyhDetailActivity.this, SoujiayiLoginActivity.class);
            intent.putExtra("need_login_action", true);
            startActivity(intent);
        }

    }

    public void qukankan(View view) {
        // Opens the product's link in the in-app WebViewActivity, titled with the product name.
        WebViewActivity.openLink(this, detailJYHBean.getLink(), detailJYHBean.getName());
    }

    public void addCart(View view) {
        if (MyApplication.getLoginState()) {
            // The 2 passed here becomes the cart request's type parameter. After a successful add,
            // the badge is fetched again from the server rather than incremented locally.
            addRequest(new AddCartRequest(detailJYHBean.getId(), 2),
                    new APIDelegate<JSONDeserializable>() {

                        @Override
                        public void onResponse(
                                APIResponse<JSONDeserializable> response) {
                            if (response != null && response.isSuccess()) {
                                ToastUtil.show(JyhDetailActivity.this,
                                        "商品已成功放入购物车！");
                                getCartNum();
                            } else {
                                ToastUtil.show(JyhDetailActivity.this,
                                        response == null ? "" : response.getMessage());
                            }
                        }
                    });
        } else {
            Toast.makeText(JyhDetailActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(JyhDetailActivity.this, SoujiayiLoginActivity.class);
            intent.putExtra("need_login_action", true);
            startActivity(intent);
        }

    }

    /**
     * Unlike the other handlers, favourite takes its id from the intent extra or NewUtility.id
     * rather than from detailJYHBean, so it works before the detail has loaded.
     */
    public void favourite(View view) {
        if (MyApplication.getLoginState()) {
            showLoadingDialog();

            HashMap<String, String> favouriteParameters = new HashMap<String, String>();
            favouriteParameters.put("token", MyApplication.getTokenString());
            favouriteParameters.put("jid", getIntent().getStringExtra("id") == null ? NewUtility.id : getIntent().getStringExtra("id"));

            addRequest(new AddGoodsFavoriteRequest(favouriteParameters), new APIDelegate<JSONDeserializable>() {

                @Override
                public void onResponse(
                        APIResponse<JSONDeserializable> response) {
                    hideLoadingDialog();
                    if (response == null || !response.isSuccess()) {
                        Toast.makeText(JyhDetailActivity.this,
                                JyhDetailActivity.this.getString(R.string.product_favorite_fail),
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(JyhDetailActivity.this,
                                JyhDetailActivity.this.getString(R.string.product_favorite_success),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            Toast.makeText(JyhDetailActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(JyhDetailActivity.this, SoujiayiLoginActivity.class);
            intent.putExtra("need_login_action", true);
            // Login is started for a result with request code 100, while onActivityResult handles
            // only code 20000.
            startActivityForResult(intent, 100);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the cart icon is registered with this listener in the shown code.
        if (v == goCartImageView) {
            Intent intent = new Intent(this, MyCartPageACtivity.class);
            startActivity(intent);
        }
    }

    public void share(final View view) {
        String title = detailJYHBean.getName();
        String shareContent = "仅售：" + detailJYHBean.getSaleprice() + "\n"
                + detailJYHBean.getContent();
        // Limits the share text to 95 characters by cutting the end of the content. Example: a
        // 10-character prefix plus 110 characters of content gives 120, so len is 25, the content
        // is cut to 85 and the whole text becomes exactly 95.
        if (shareContent.length() > 95) {
            int len = shareContent.length() - 95;
            shareContent = "仅售：" + detailJYHBean.getSaleprice() + "\n"
                    + detailJYHBean.getContent()
                    .substring(0, detailJYHBean.getContent().length() - len);
        }
        String comment = getResources().getString(
                R.string.share_send_product_email_subject);

        String url = detailJYHBean.getLink();

        // img_url is a page address built from the product id, not the picture from getPic.
        String img_url = "http://m.shopapp.example/maisha/"
                + detailJYHBean.getId() + ".html";
        // The static map is cleared first so keys from an earlier share cannot leak into this one.
        Data.shareInfoMap.clear();
        Data.shareInfoMap.put("title", title);
        Data.shareInfoMap.put("shareContent", shareContent);
        Data.shareInfoMap.put("comment", comment);
        Data.shareInfoMap.put("img_url", img_url);
        Data.shareInfoMap.put("url", url);

        Intent intent = new Intent(this, ThirdPartShareActivity.class);
        intent.putExtra("parent", "JyhDetailActivity");
        // Request code 20000 is the one onActivityResult answers with a success or cancel dialog.
        startActivityForResult(intent, 20000);
    }

    /**
     * The badge shows only a positive count. A zero count, a failed request or a logged-out user
     * sets "0" and INVISIBLE, which hides the badge but keeps its layout space. A JSONException
     * leaves the badge as it was and shows an error toast.
     */
    private void getCartNum() {
        if (MyApplication.getLoginState()) {
            addRequest(new GetCartNumRequest(), new APIDelegate<JSONDeserializable>() {

                @Override
                public void onResponse(APIResponse<JSONDeserializable> response) {

                    if (response != null && response.isSuccess()) {
                        try {
                            JSONObject json = response.getJSONContent();
                            int cart_number = JSONHelper.optInt(json, "cart_number");
                            if (cart_number > 0) {
                                cart_num.setText(cart_number + "");
                                cart_num.setVisibility(View.VISIBLE);
                            } else {
                                cart_num.setText("0");
                                cart_num.setVisibility(View.INVISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(JyhDetailActivity.this, "后台数据出错");

                        }
                    } else {
                        cart_num.setText("0");
                        cart_num.setVisibility(View.INVISIBLE);
                        if (response != null) {
                            Log.d("=========", response.getMessage());
                        }
                    }

                }
            });
        } else {
            cart_num.setText("0");
            cart_num.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the share screen's result is handled. A result code other than OK or CANCELED still
        // shows the dialog, but with no content text or alert type set.
        if (requestCode == 20000) {
            final SweetAlertDialog sDialog = new SweetAlertDialog(this);

            if (resultCode == Activity.RESULT_OK) {
                sDialog.setContentText(
                        getResources().getString(R.string.product_detail_share_success))
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                sDialog.setContentText(
                        getResources().getString(R.string.product_detail_share_cancel))
                        .changeAlertType(SweetAlertDialog.NORMAL_TYPE);
            }
            sDialog.setTitleText(getResources().getString(R.string.dialog_title))
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The confirm button just closes the dialog, and the cancel button is
                            // hidden.
                            sDialog.dismiss();
                        }
                    }).showCancelButton(false).setCancelClickListener(null);
            sDialog.show();
        }

    }

    /**
     * Copies every map entry into a request parameter, then rebuilds the URL with those parameters
     * appended as a query string.
     */
    class GetJyhDetailInfoRequest extends
            APIRequest<DetailJYHGoodsBean> {
        public static final String API = "https://open.shopapp.example/oauth/jyh_goods_detail";

        public GetJyhDetailInfoRequest(HashMap<String, String> map) {
            super(API, DetailJYHGoodsBean.class);

            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter
                        .next();
                String key = entry.getKey().toString();
                String val = entry.getValue().toString();
                addParameter(key, val);
            }
            // getMethod() always returns GET here, so the parameters are always put into the query
            // string of the URL.
            if (getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }

        }

        @Override
        public int getMethod() {
            return Method.GET;
        }
    }

    /**
     * Sends only the token. getCartNum reads cart_number from the response.
     */
    class GetCartNumRequest extends APISimpleRequest {
        public static final String API = "https://open.shopapp.example/oauth/cart_number";

        public GetCartNumRequest() {
            super(API);
            addParameter("token", MyApplication.getTokenString());

            if (getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }
    }

    /**
     * Records this product in the user's goods history. The caller supplies token, goods_id and
     * type.
     */
    class AddGoodsHistoryRequest extends APISimpleRequest {
        public static final String API = "https://open.shopapp.example/oauth/member_goods_history_add";

        public AddGoodsHistoryRequest(HashMap<String, String> map) {
            super(API);
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter
                        .next();
                String key = entry.getKey().toString();
                String val = entry.getValue().toString();
                addParameter(key, val);
            }

            if (getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }
    }

    /**
     * The caller supplies token and jid. The callback checks only whether the response succeeded,
     * not its body.
     */
    class AddGoodsFavoriteRequest extends APISimpleRequest {
        public static final String API = "https://open.shopapp.example/oauth/member_jyh_favorite_add";

        public AddGoodsFavoriteRequest(HashMap<String, String> map) {
            super(API);
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter
                        .next();
                String key = entry.getKey().toString();
                String val = entry.getValue().toString();
                addParameter(key, val);
            }

            if (getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }
    }

    /**
     * Adds token, id and an int type under the names in Params, then builds the GET URL the same
     * way as the other requests.
     */
    class AddCartRequest extends APISimpleRequest {
        public static final String API = "https://open.shopapp.example/oauth/cart_add";

        public AddCartRequest(String id, int type) {
            super(API);
            addParameter(Params.TOKEN, MyApplication.getTokenString());
            addParameter(Params.ID, id);
            addParameter(Params.TYPE, type);

            if (getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }

        public class Params {
            public static final String ID = "id";
            public static final String TOKEN = "token";
            public static final String TYPE = "type";
        }
    }

}
