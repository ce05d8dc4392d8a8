/*
 * Base for the app's activities. onCreate sets the content view, injects views from the decor view
 * and then runs the subclass init. It reports each resume and pause to Umeng analytics. It also
 * owns one Volley queue, built on first use, for addRequest, and shows an error prompt for each
 * failed response that RequestSender hands back.
 */
package com.bradevan.juyouhui.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.common.viewholder.AutomaticViewHolder;
import com.bradevan.juyouhui.net.ErrorHelper;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity 的基类。子类需要：
 * 1、getContentViewId 返回布局
 * 2、在 init 里初始化，@Res 标注的控件在 init 之前已注入
 * 3、用 addRequest 发起接口请求
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements Responsable {

    private RequestQueue requestQueue;
    private NormalLoadingDialog loadingDialog;

    protected abstract int getContentViewId();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // The decor view contains the layout only after setContentView, so this order is needed
        // for injection to find the views.
        AutomaticViewHolder.injectViews(this, getWindow().getDecorView(), BaseFragmentActivity.class);
        init(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public <T extends JSONDeserializable> void addRequest(APIRequest<T> request, APIDelegate<T> delegate) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        request.setDelegate(delegate);
        // The activity is passed along so RequestSender can call onRequestFailed here when a
        // response fails.
        requestQueue.add(RequestSender.toVolley(request, this));
    }

    /**
     * 请求失败时调用，返回 true 表示已处理。
     */
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        return requestFailed(response);
    }

    @Override
    public boolean requestFailed(APIResponse<?> response) {
        ErrorHelper.prompt(response, this);
        // Always returns true. Subclasses override onRequestFailed or this method to react
        // further.
        return true;
    }

    /**
     * 重新加载页面数据，子类按需重写
     */
    protected void onReload() {
    }

    public void showLoadingDialog() {
        // One dialog is made and then reused, so repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new NormalLoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
