/*
 * Signs a user in by one of three routes: username and password, WeChat authorization, or QQ. Each
 * route ends the same way on success: MyApplication's static login state is set, a MainActivity
 * intent is passed to setResult with RESULT_OK, and the screen finishes. Password login posts
 * through a private Volley queue, and the JSON errorcode in the reply picks the branch. QQ login
 * starts in login_qq, comes back through onActivityResult into loginListener, and then calls
 * initOpenidAndToken and updateUserInfo in that order. WeChat login sends an authorization
 * request, and onResume later sends the third-party login once Constant.constantHaspMap holds an
 * openId and an accessToken.
 */
package com.bradevan.juyouhui.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.forgetPwd.ForgetPassword1Activity;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.activity.register.RegisterActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.exception.SharedPreferencesHelper;
import com.bradevan.juyouhui.model.Data;
import com.bradevan.juyouhui.model.LoginBean;
import com.bradevan.juyouhui.net.HttpRequester;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.Constant;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.NetworkUtils;
import com.bradevan.juyouhui.util.ToastUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SoujiayiLoginActivity extends BaseFragmentActivity {
    protected static final String TAG = "SoujiayiLoginActivity";
    @Res(R.id.login_name) private EditText name;
    @Res(R.id.login_password) private EditText password;
    @Res(R.id.login_clear_name) private Button clearNameBtn;
    @Res(R.id.login_clear_password) private Button clearPasswordBtn;
    @Res(R.id.login_btn) private Button login_btn;
    @Res(R.id.login_scrollview) private ScrollView scrollView;
    /**
     * Set to the newest screen in init, so other code can reach it statically; this class assigns
     * it nowhere else.
     */
    public static SoujiayiLoginActivity instance;
    private ProgressDialog progressDialog;
    private RequestQueue mRequestQueue;
    private IWXAPI api;

    /**
     * Taken from the launching intent's "flag" extra, or -1 when the extra is absent.
     */
    private int flag;
    /**
     * Copied from the fields when login is tapped; getParams and the success callback read them
     * later, so they hold the values at tap time, not later edits. updateUserInfo also overwrites
     * nameStr with the QQ nickname.
     */
    private String nameStr, passwordStr;

    /**
     * Static, so it is shared across instances and replaced on each init; onDestroy logs its
     * session out if it is still valid.
     */
    private static Tencent mTencent;
    private UserInfo mInfo;

    HttpRequester httpRequester;

    /**
     * 需要登陆才能进行的操作设置为ture，否则为false
     */
    private boolean need_login_action = false;
    /**
     * Taken from the "viewid" extra, or 0 when the extra is absent.
     */
    private int viewId;
    /**
     * Starts false, and every assignment in this class sets it back to false; login_qq, onCancel
     * and updateLoginButton branch on it.
     */
    private boolean isServerSideLogin = false;
    private boolean wxFlag = false;

    /**
     * Receives QQ login results, which Tencent.onActivityResultData in onActivityResult forwards
     * here; a null response or an empty JSON object is ignored.
     */
    IUiListener loginListener = new IUiListener() {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // An empty object such as {} has length 0 and carries no credentials, so nothing
            // follows.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete(jsonResponse);
        }

        protected void doComplete(JSONObject values) {
            // Order matters: updateUserInfo reads mTencent's session and QQ token, which
            // initOpenidAndToken sets first.
            initOpenidAndToken(values);
            updateUserInfo();
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
            if (isServerSideLogin) {
                isServerSideLogin = false;
                return;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_soujiayilogin;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((MyApplication)getApplication()).addActivity(this);
        instance = this;
        httpRequester = new HttpRequester(this);
        // A private queue used only by the password request; the third-party requests go through
        // addRequest instead.
        mRequestQueue = Volley.newRequestQueue(this);

        LogUtil.v(TAG, "onCreate()");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        flag = getIntent().getIntExtra("flag", -1);
        // Defaults to false when the launching intent does not set it.
        need_login_action = getIntent().getBooleanExtra("need_login_action", false);
        viewId = getIntent().getIntExtra("viewid", 0);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.login_loading));
        progressDialog.setCancelable(false);//返回键不能取消登录

        name.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field has text; an empty string hides it
                // with GONE.
                clearNameBtn.setVisibility(s.toString().equals("") ? View.GONE : View.VISIBLE);
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void afterTextChanged(Editable s) {
                clearPasswordBtn.setVisibility(s.toString().equals("") ? View.GONE : View.VISIBLE);
            }
        });
        //滑动界面时隐藏输入键盘，清除按钮消失
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) SoujiayiLoginActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(name.getWindowToken(),0);
                imm.hideSoftInputFromWindow(password.getWindowToken(),0);

                clearNameBtn.setVisibility(View.GONE);
                clearPasswordBtn.setVisibility(View.GONE);

                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });

        // Prefills the fields from saved credentials; test ignores its View argument, so null is
        // passed.
        test(null);
    }

    @Override
    public void onResume() {
        LogUtil.v(TAG, "onResume()");
        super.onResume();
        MobclickAgent.onResume(this);

        // A user already marked logged in closes the screen, but finish does not end this method,
        // so the WeChat check below still runs.
        if (MyApplication.getLoginState()) {
            this.finish();
        }

        // This class only reads Constant.constantHaspMap; it never writes or removes these
        // entries. While both entries are present, every onResume sends the third-party login with
        // provider "weixin".
        if(Constant.constantHaspMap.get("openId" )!=null&&Constant.constantHaspMap.get("accessToken")!=null){
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("token",MyApplication.getTokenString());
            params.put("provider","weixin");
            params.put("thrid_id",(String)Constant.constantHaspMap.get("openId"));
            params.put("access_token",(String)Constant.constantHaspMap.get("accessToken"));
            addRequest(new ThirdPartLoginRequest(params),new APIDelegate<LoginBean>() {
                @Override
                public void onResponse(APIResponse<LoginBean> response) {
                    // Success needs a non-null response, isSuccess and a parsed LoginBean; only
                    // the uid is saved here, while password login also saves the name, password
                    // and authkey.
                    if(response!=null&&response.isSuccess()&&response.getContentObject()!=null){
                        LoginBean loginBean = response.getContentObject();
                        MyApplication.setLoginState(true);
                        MyApplication.setUid(loginBean.getUid());

                        Intent intent = new Intent(SoujiayiLoginActivity.this, MainActivity.class);
                        setResult(RESULT_OK, intent);
                        SoujiayiLoginActivity.this.finish();
                    }else{
                        ToastUtil.show(SoujiayiLoginActivity.this,response.getMessage());
                    }
                }
            });
        }
    }

    @Override
    protected void onStop() {
        LogUtil.v(TAG, "onStop()");
        super.onStop();
        // The analytics pause is reported on stop, pairing with the onResume call above.
        MobclickAgent.onPause(this);
    }

    public void back(View v) {
        // Records in preferences that the user left without logging in, under key "no_login_back"
        // with value "true", before closing.
        new SharedPreferencesHelper(this).putString("no_login_back", "true");
        this.finish();
    }

    public void clearName(View v){
        name.setText("");
        clearNameBtn.setVisibility(View.GONE);
    }

    public void clearPassword(View v){
        password.setText("");
        clearPasswordBtn.setVisibility(View.GONE);
    }

    /**
     * 找回密码
     * @param v
     */
    public void findPwd(View v) {
        Intent intent = new Intent(this, ForgetPassword1Activity.class);
        // Request code 0; any child that returns RESULT_OK makes onActivityResult treat it as a
        // completed login and close this screen.
        startActivityForResult(intent, 0);
    }

    /**
     * 输入界面自动填充用户名和密码
     * @param v
     */
    public void test(View v) {
        // The stored name and password use the literal string "null" as the empty marker, so
        // comparing against it chooses between prefilling and blanking.
        if (!MyApplication.getUser_name().equals("null")) {
            name.setText(MyApplication.getUser_name());
            clearNameBtn.setVisibility(View.VISIBLE);
        }else {
            name.setText("");
            clearNameBtn.setVisibility(View.INVISIBLE);
        }
        if (!MyApplication.getPassword().equals("null")) {
            password.setText(MyApplication.getPassword());
            clearPasswordBtn.setVisibility(View.VISIBLE);
        }else {
            password.setText("");
            clearPasswordBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 登录
     * @param v
     */
    public void login(View v) {
        //根据输入框输入值的情况来设置提示文字
        nameStr = name.getText().toString();
        passwordStr = password.getText().toString();

        // Either field empty shakes the login button and sends nothing.
        if (nameStr == null || nameStr.equals("") || passwordStr == null || passwordStr.equals("")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
            Button loginButton = (Button) findViewById(R.id.login_btn);
            loginButton.startAnimation(shake); //给组件播放动画效果
        }else {
            if (!NetworkUtils.isNetworkConnected(this)) { //网络不可用
                ToastUtil.show(this, getString(R.string.network_unavailable_message));
                return;
            }
            // The dialog cannot be cancelled, so each response path below dismisses it.
            progressDialog.show();
            StringRequest request = new StringRequest(Request.Method.POST, "https://open.account-host.example/oauth/login", new Response.Listener<String>() {
                @Override
                public void onResponse(boolean intermediate, String response) {
                    progressDialog.dismiss();
                    // The body is JSON with an errorcode field, plus data on success or errormsg
                    // on failure.
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(response);
                    //首先取出errorcode
                    int result = json.getInteger("errorcode");
                    // On errorcode 200, data maps to LoginBean; the entered name and password are
                    // saved so test can prefill them next time, along with the uid and authkey.
                    if (result == 200) {//登录成功,取出data
                        com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("data");
                        LoginBean loginBean = JSON.toJavaObject(jsonObject, LoginBean.class);
                        MyApplication.setLoginState(true);
                        MyApplication.setUser_name(nameStr);
                        MyApplication.setPassword(passwordStr);
                        MyApplication.setUid(loginBean.getUid());
                        MyApplication.setAuthkey(loginBean.getAuthkey());

                        Intent intent = new Intent(SoujiayiLoginActivity.this, MainActivity.class);
                        setResult(RESULT_OK, intent);
                        SoujiayiLoginActivity.this.finish();
                    } else if(result == 1020){
                        MyApplication.setLoginState(true);
                        SoujiayiLoginActivity.this.finish();
                    }else {//登录失败，显示错误信息
                        String error = json.getString("errormsg");
                        ToastUtil.show(SoujiayiLoginActivity.this, error);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, not only a lost network, shows the network-unavailable
                    // message.
                    progressDialog.dismiss();
                    ToastUtil.show(SoujiayiLoginActivity.this, getString(R.string.network_unavailable_message));
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(SoujiayiLoginRequest.Params.TOKEN, MyApplication.getTokenString());
                    params.put(SoujiayiLoginRequest.Params.USERNAME, nameStr);
                    params.put(SoujiayiLoginRequest.Params.PASSWORD, passwordStr);

                    return params;
                }
            };
            mRequestQueue.add(request);
        }
    }

    public void register(View v) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Copies each map entry into the request parameters; because getMethod returns GET, they are
     * also appended to the URL. For example, token, provider "qq", thrid_id and access_token
     * become a query string after API, in HashMap iteration order.
     */
    class ThirdPartLoginRequest extends APIRequest<LoginBean> {

        /** 请求的页面. */
        private static final String API = "https://open.account-host.example/oauth/third_login";

        public ThirdPartLoginRequest(HashMap<String, String> params) {
            super(API, LoginBean.class);
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Keys and values must be non-null, because toString on null throws.
                String key = entry.getKey().toString();
                String val = entry.getValue().toString();
                addParameter(key, val);
            }
            // getMethod is overridden to return a constant GET, so calling it from the constructor
            // works and this branch always runs.
            if (getMethod() == Request.Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Request.Method.GET;
        }
    }

    /**
     * Carries the same token, username and password parameters as the Volley password login, sent
     * by POST.
     */
    class SoujiayiLoginRequest extends APISimpleRequest {

        /** 请求的页面. */
        private static final String API = "https://open.account-host.example/oauth/login";

        public SoujiayiLoginRequest(String username, String password) {
            super(API);
            addParameter(Params.TOKEN, MyApplication.getTokenString());
            addParameter(Params.USERNAME, username);
            addParameter(Params.PASSWORD, password);
            // getMethod returns POST, so this branch is skipped and the URL stays as API.
            if (getMethod() == Request.Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Request.Method.POST;
        }

        /**
         * Parameter names that login's getParams also uses.
         */
        public final class Params {
            public static final String TOKEN = "token";
            public static final String USERNAME = "username";
            public static final String PASSWORD = "password";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever the request code, counts as a completed login: a toast,
        // RESULT_OK forwarded with a MainActivity intent, and finish.
        if (resultCode == RESULT_OK) {
            ToastUtil.show(this,"登录成功");
            Intent intent = new Intent(this, MainActivity.class);
            setResult(RESULT_OK, intent);
            this.finish();
        }

        // QQ登录和应用吧的回调请求码
        if (requestCode == 11101 ||
                requestCode == 10102) {
            // Hands the QQ result to the SDK, which calls loginListener; this still runs after the
            // finish above.
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    loginListener);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 微信登录
     * @param v
     */
    public void login_wechat(View v) {
        // Without the WeChat client installed, only a toast is shown and no request is sent.
        if (! api.isWXAppInstalled()) {
            ToastUtil.show(this,"您还未安装微信客户端");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for profile access; the state sent with the request is a fixed
        // value.
        req.scope = "snsapi_userinfo";
        req.state = "sjy";
        api.sendReq(req);
    }

    /**
     * 微博登录
     * @param v
     */
    public void login_weibo(View v) {
        ToastUtil.show(this, "正在建设中");
        return;
    }

    @Override
    protected void onDestroy() {
        LogUtil.v(TAG, "onDestroy()");
        // Ends a QQ session that is still valid when the screen goes away, so it does not carry
        // into the static mTencent's next use.
        if (mTencent.isSessionValid()){
            mTencent.logout(this.getApplicationContext());
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下返回键时，结束loginActivity
            // Every key returns false, so the event is reported as not consumed even after back
            // finishes the screen.
            this.finish();
        }
        return false;
    }

    /**
     * Builds the WeChat token-exchange URL with the received code, so code "abc" gives
     * "...&code=abc&grant_type=authorization_code".
     */
    private String getWeChatDataUrl(String token) {
        return "https://api.weixin.qq.com/sns/oauth2/access_token?"
                + "appid="
                + "YOUR_WECHAT_APP_ID"
                + "&secret=" + "YOUR_WECHAT_APP_SECRET"
                + "&code=" + token
                + "&grant_type=authorization_code";
    }

    /**
     * 调用SDK已经封装好的接口时，调用此方法
     */
    public void login_qq(View v) {
        // With no valid session, this starts QQ login with scope "all", and the result returns
        // through onActivityResult. With a valid client-side session, tapping logs out instead.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
            isServerSideLogin = false;
        } else {
            if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
                mTencent.logout(this);
                mTencent.login(this, "all", loginListener);
                isServerSideLogin = false;
            } else {
                mTencent.logout(this);
            }
        }
    }



    /**
     * Reads access_token, expires_in and openid; all three must be non-empty before mTencent is
     * updated and the login with provider "qq" is sent. getString throws on a missing key, and the
     * catch turns that into doing nothing.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                HashMap<String,String> params = new HashMap<String, String>();
                params.put("token",MyApplication.getTokenString());
                params.put("provider", "qq");
                params.put("thrid_id",mTencent.getOpenId());
                params.put("access_token",mTencent.getAccessToken());
                addRequest(new ThirdPartLoginRequest(params),new APIDelegate<LoginBean>() {
                    @Override
                    public void onResponse(APIResponse<LoginBean> response) {
                        // Same success test as the WeChat path; only the uid is stored before
                        // closing with RESULT_OK.
                        if(response!=null&&response.isSuccess()&&response.getContentObject()!=null){
                            LoginBean loginBean = response.getContentObject();
                            MyApplication.setLoginState(true);
                            MyApplication.setUid(loginBean.getUid());
                            Intent intent = new Intent(SoujiayiLoginActivity.this, MainActivity.class);
                            setResult(RESULT_OK, intent);
                            SoujiayiLoginActivity.this.finish();
                        }else{
                            ToastUtil.show(SoujiayiLoginActivity.this, response.getMessage());
                        }
                    }
                });
            }
        } catch(Exception e) {
        }
    }

    /**
     * Runs only with a valid session; it asks the SDK for the QQ profile.
     */
    private void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    JSONObject json = (JSONObject)response;
                    // A nickname becomes the saved user name, and the password is set to "null" so
                    // test leaves the password field blank next time.
                    if(json.has("nickname")){
                        try {
                            nameStr = json.getString("nickname");
                            MyApplication.setUser_name(nameStr);
                            MyApplication.setPassword("null");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            };
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }

    /**
     * Styles the login button from the QQ session: blue "登录" when logged out or in server-side
     * mode, red "退出帐号" for a client-side session. The colours are ARGB values.
     */
    private void updateLoginButton() {
        if (mTencent != null && mTencent.isSessionValid()) {
            if (isServerSideLogin) { // Server-Side 模式的登陆, 自行维护好登陆态
                login_btn.setTextColor(0xFF0000FF);
                login_btn.setText( "登录");
            } else {
                login_btn.setTextColor(0xFFFF0000);
                login_btn.setText( "退出帐号");
            }
        } else {
            login_btn.setTextColor(0xFF0000FF);
            login_btn.setText("登录");
        }
    }

    /**
     * For what 0, obj is a JSON profile whose nickname goes into Data.loginInfoMap; for what 1,
     * obj's toString is stored there as "figureurl".
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Other what values are ignored.
            if(msg.what == 0){
                JSONObject response = (JSONObject) msg.obj;
                if (response.has("nickname")) {
                    try {
                        Data.loginInfoMap.put("nickname",response.getString("nickname"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }else if(msg.what == 1){

                String url = msg.obj.toString();

                Data.loginInfoMap.put("figureurl",url);
            }
        }

    };
}
