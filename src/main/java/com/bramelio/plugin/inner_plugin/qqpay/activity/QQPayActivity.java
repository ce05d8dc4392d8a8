/*
 * Launches a QQ Wallet payment and reports the outcome to the calling activity with setResult(1,
 * intent): respCode "00" is success, "01" is failure with errorCode and respMsg, and "02" is
 * cancel. onCreate reads the extras, then initData copies the error fields or parses the JSON
 * payVoucher and builds openApi. initUI then either returns the error at once or builds a PayApi
 * and calls execApi. The wallet's answer reaches onOpenResponse through handleIntent, which sets
 * qqCalledFlag. onResume starts a watcher that returns a cancel if no answer comes within 700 ms.
 */
package com.bramelio.plugin.inner_plugin.qqpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QQPayActivity extends Activity implements IOpenApiListener {
    /**开放接口实例*/
    private IOpenApi openApi = null;
    /**错误代码*/
    private String errorCode = null;
    /**错误信息*/
    private String errorMsg = null;
    //QQ支付初始化信息
    private String qqAppId = null;
    private String qqBargainorId = null;
    private String qqNonce = null;
    private String qqTokenId = null;
    private String qqSignature = null;
    
    /**
     * Extras of the intent that started the activity; onNewIntent does not refresh it, so
     * mhtOrderNo and the error fields always come from the first intent.
     */
    private Bundle bundle = null;
    
    /**
     * Becomes true only after execApi runs; onResume starts the timeout watcher only while it is
     * true.
     */
    private Boolean runInnerPluginFlag = false;
    /**
     * Set by onOpenResponse on the UI thread and polled by the watcher thread, so the watcher can
     * stop before posting a cancel.
     */
    private Boolean qqCalledFlag = false;
    
    /**
     * Counts onResume calls: count 1 is the resume right after onCreate launched the wallet, and
     * count 2 is the next return to this screen.
     */
    private int resumeCount = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //获取返回的信息
        bundle = this.getIntent().getExtras();
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setTheme(android.R.style.Theme_Holo_InputMethod);//背景颜色
        
        // With neither an errorCode nor a payVoucher, initData and initUI are skipped and no
        // result is set.
        if(bundle.getString("errorCode") == null && bundle.getString("payVoucher") == null){//既无错误信息也无支付凭证时不处理
            return;
        }
        initData();
        initUI();
    }
    
    /**
     * Only when errorCode is absent and a payVoucher is present is the voucher parsed and openApi
     * created for its appId, so openApi stays null on the error path.
     */
    public void initData() {
    	//获取错误信息
        this.errorCode = bundle.getString("errorCode");//PZ003
        this.errorMsg = bundle.getString("respMsg");//订单状态验证不通过#未收到下游合法支付凭证
        
        // A respMsg alone does not block this branch, yet initUI still returns it as an error
        // without launching the wallet.
        if(this.errorCode == null && bundle.containsKey("payVoucher")){
            //解析QQ支付凭证
            HashMap<String, String> params = parsePayVoucher(bundle.getString("payVoucher"));
            this.qqAppId = params.get("appId");
            this.qqBargainorId = params.get("bargainorId");
            this.qqNonce = params.get("nonce");
            this.qqTokenId = params.get("tokenId");
            this.qqSignature = params.get("signature");
            
            //初始化开放接口
            this.openApi = OpenApiFactory.getInstance(this, qqAppId);
            
            //获取来自QQ钱包的intent数据，并解析
            openApi.handleIntent(this.getIntent(), this);
        }
    }
    
    public void initUI(){
    	//判断是否显示错误信息
        if(errorCode != null || errorMsg != null){
            Intent intent = new Intent();
            Bundle data = new Bundle();
            data.putString("respCode", "01");
            // The error code and message go back as they came.
            data.putString("errorCode", errorCode);//PZ003
            data.putString("respMsg", errorMsg);//订单状态验证不通过#未收到下游合法支付凭证
            intent.putExtras(data);
            // Every outcome in this class uses result code 1, so callers tell outcomes apart by
            // respCode.
            setResult(1,intent);// 参数一为返回码，参数二为返回的数据
            finish();
            
        }else{
            //判断QQ钱包客户端是否已安装并支持支付
            if(openApi.isMobileQQInstalled() && openApi.isMobileQQSupportApi("pay")){
                PayApi api = new PayApi();
                api.appId = this.qqAppId;
                api.serialNumber = bundle.getString("mhtOrderNo");
                // The scheme is "qwallet" followed by the voucher's appId; for example, appId
                // "100" gives "qwallet100".
                api.callbackScheme = "qwallet" + this.qqAppId;
                api.tokenId = this.qqTokenId;
                api.pubAcc = "";
                api.pubAccHint = "";
                api.nonce = this.qqNonce;
                api.timeStamp = System.currentTimeMillis();
                api.bargainorId = this.qqBargainorId;
                api.sig = this.qqSignature;
                api.sigType = "HMAC-SHA1";
                if(api.checkParams()){
                    openApi.execApi(api);
                    runInnerPluginFlag = true;//QQ支付参数正确，已调起QQ钱包
                }else{
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putString("respCode", "01");
                    data.putString("errorCode", "PE003");
                    data.putString("respMsg", "内部错误");
                    intent.putExtras(data);
                    setResult(1,intent);// 参数一为返回码，参数二为返回的数据
                    finish();
                }
                
            }else{
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putString("respCode", "01");
                data.putString("errorCode", "PE007");
                data.putString("respMsg", "QQ客户端版本过低或未安装");
                intent.putExtras(data);
                setResult(1,intent);// 参数一为返回码，参数二为返回的数据
                finish();
            }
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getIntent returns the new intent and handleIntent
        // parses it rather than the launching one.
        setIntent(intent);
        openApi.handleIntent(this.getIntent(), this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // For example, the watcher starts on resumes 2 and 4 but not on 1 or 3, and only after
        // execApi has run.
        if(runInnerPluginFlag && resumeCount % 2 == 0){
            final Date curDate = new Date(System.currentTimeMillis());
            // 回到本页面后若QQ钱包未回调，超时后按取消支付返回
            Thread checkCalled = new Thread(new Runnable(){
                public void run() {
                    boolean waiting = true; 
                    // Polls the clock in a tight loop until 700 ms have passed or qqCalledFlag is
                    // set; on timeout, setResult and finish are posted to the UI thread with
                    // runOnUiThread.
                    while (waiting) {
                        Date endDate = new Date(System.currentTimeMillis());
                        if (endDate.getTime() - curDate.getTime() >= 700) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    Bundle data = new Bundle();
                                    data.putString("respCode", "02");//02取消支付
                                    intent.putExtras(data);
                                    setResult(1,intent);// 参数一为返回码，参数二为返回的数据
                                    finish();
                                }
                            });
                            waiting = false;
                        }else{
                            // A wallet answer within 700 ms ends the loop without posting
                            // anything, leaving onOpenResponse to report the outcome.
                            if(qqCalledFlag){
                                waiting = false;
                            }
                        }
                    }
                }
            });
            checkCalled.start();
        }
    }
    
    //拦截所有按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, including Back, so the screen closes only through the
        // finish calls.
        return true;
    }
    
    //解析QQ支付凭证
    private HashMap<String, String> parsePayVoucher(String data) {
        // Returns null instead of a partial map when the JSON is malformed or any of the five keys
        // is missing, because getString throws JSONException for an absent key.
        HashMap<String, String> result = null;
        try {
            JSONObject jso = new JSONObject(data);
            result = new HashMap<String, String>(jso.length());
            result.put("appId", jso.getString("appId"));
            result.put("bargainorId", jso.getString("bargainorId"));
            result.put("nonce", jso.getString("nonce"));
            result.put("tokenId", jso.getString("tokenId"));
            result.put("signature", jso.getString("signature"));
        } catch (JSONException ignored) {
            result = null;
        }
        return result;
    }

    @Override
    public void onOpenResponse(BaseResponse resp) {
        // Responses of any other type are ignored and leave qqCalledFlag false, so a running
        // watcher still cancels after 700 ms.
        if (resp != null && (resp instanceof PayResponse)) {
            qqCalledFlag = true;
            PayResponse payResp = (PayResponse) resp;
            // retCode 0 reports success and -1 reports cancel; the listed negative codes report
            // PE005 with the wallet's retMsg, and any other code reports PE005 with a fixed
            // message.
            switch (payResp.retCode) {
                case -101:
                case -100:
                case -6:
                case -5:
                case -4:
                case -3:
                case -2:
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putString("respCode", "01");
                    data.putString("errorCode", "PE005");
                    data.putString("respMsg", resp.retMsg);
                    intent.putExtras(data);
                    setResult(1,intent);// 参数一为返回码，参数二为返回的数据
                    finish();
                    break;
                    
                case -1: // 取消支付                                 
                    Intent cancelIntent = new Intent();
                    Bundle cancelData = new Bundle();
                    cancelData.putString("respCode", "02");
                    cancelIntent.putExtras(cancelData); 
                    setResult(1,cancelIntent);// 参数一为返回码，参数二为返回的数据
                    finish();
                    break;
                    
                case 0:
                    Intent successIntent = new Intent();
                    Bundle successData = new Bundle();
                    successData.putString("respCode", "00");//00代表成功
                    successIntent.putExtras(successData);
                    setResult(1,successIntent);// 参数一为返回码，参数二为返回的数据
                    finish();
                    break;
                    
                default:
                	Intent failIntent = new Intent();
                    Bundle failData = new Bundle();
                    failData.putString("respCode", "01");
                    failData.putString("errorCode", "PE005");
                    failData.putString("respMsg", "渠道交易失败");
                    failIntent.putExtras(failData);
                    setResult(1,failIntent);// 参数一为返回码，参数二为返回的数据
                    finish();
                    break;
            }
        }
    }
}
