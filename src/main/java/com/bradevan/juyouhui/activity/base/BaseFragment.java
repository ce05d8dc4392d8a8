/*
 * Base for the app's fragments. onCreateView inflates the layout from getContentViewId, then
 * onViewCreated injects views through AutomaticViewHolder and calls the subclass init. Requests
 * sent with addRequest share one Volley queue that is built on first use. RequestSender hands
 * failed responses back to onRequestFailed, which shows an error prompt while the fragment is
 * attached. Page analytics are sent on resume and pause only after setEnablePageEvent(true).
 */
package com.bradevan.juyouhui.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * Fragment 的基类，用法同 BaseFragmentActivity。
 */
public abstract class BaseFragment extends Fragment implements Responsable {

    private RequestQueue requestQueue;
    private NormalLoadingDialog loadingDialog;
    /**
     * Off by default. While it is false, neither onPageStart nor onPageEnd is sent, so the two
     * calls stay paired.
     */
    private boolean enablePageEvent;

    protected abstract int getContentViewId();

    protected abstract void init(Bundle savedInstanceState);

    /**
     * 页面标题的资源 id，用于页面统计；0 表示用类名
     */
    protected int getTitleId() {
        return 0;
    }

    public void setEnablePageEvent(boolean enablePageEvent) {
        this.enablePageEvent = enablePageEvent;
    }

    protected View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated without a parent. Subclasses may override this to return a cached view, as
        // BaseListFragment does.
        return inflater.inflate(getContentViewId(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before init, so subclass view fields are already set when init uses them.
        AutomaticViewHolder.injectViews(this, view, BaseFragment.class);
        init(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (enablePageEvent) {
            MobclickAgent.onPageStart(getPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (enablePageEvent) {
            MobclickAgent.onPageEnd(getPageName());
        }
    }

    private String getPageName() {
        // A title id of 0 falls back to the simple class name, so a subclass named
        // HomePageFragment is reported as "HomePageFragment".
        return getTitleId() == 0 ? getClass().getSimpleName() : getString(getTitleId());
    }

    public View findView(int id) {
        // getView is null before onCreateView and after the view is destroyed, so call this only
        // while the view exists.
        return getView().findViewById(id);
    }

    public <T extends JSONDeserializable> void addRequest(APIRequest<T> request, APIDelegate<T> delegate) {
        if (requestQueue == null) {
            // The queue is made from the host activity on first use, so the fragment must be
            // attached here; later calls reuse it.
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        request.setDelegate(delegate);
        requestQueue.add(RequestSender.toVolley(request, this));
    }

    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        return requestFailed(response);
    }

    @Override
    public boolean requestFailed(APIResponse<?> response) {
        // A response can arrive after the fragment has left its activity. In that case no prompt
        // is shown, but the failure still counts as handled.
        if (getActivity() != null) {
            ErrorHelper.prompt(response, getActivity());
        }
        return true;
    }

    protected void onReload() {
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new NormalLoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
