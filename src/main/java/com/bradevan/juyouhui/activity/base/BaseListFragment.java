/*
 * Drives a paged list with pull-to-refresh. init sets up the XListView once. loadData asks the
 * subclass for an index range, stamped with the current time, and the subclass hands rows back
 * through appendData. appendData drops answers with a stale stamp and builds the adapter on the
 * first page or adds to it afterwards. finishLoadData then updates the refresh and load-more
 * state, and the no-data footer shows whenever the list is empty.
 */
package com.bradevan.juyouhui.activity.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.common.CommonAdapter;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.ui.listView.XListView;
import com.bradevan.juyouhui.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 Fragment 的基类，与 BaseListFragmentActivity 相同：
 * 子类指定列表项布局，实现 loadData 请求数据，请求完成后调用 appendData。
 */
public abstract class BaseListFragment<I> extends BaseFragment implements XListView.IXListViewListener,
        CommonAdapter.ViewBinder<I> {

    private final static String PREFERENCE_KEY_REFRESH_TIME = "listRefreshTime";

    /**
     * True when no first-page load is pending. loadData refuses to start while it is false, and
     * finishLoadData sets it back.
     */
    protected boolean asyntaskIsFinished = true;
    /**
     * Reset by each first-page load, so answers to an earlier load no longer match it.
     */
    private long timestamp = System.currentTimeMillis();
    protected CommonAdapter<I> adapter;
    protected XListView listView;
    private int pageSize = 10;
    private View noDataView;
    private int itemLayoutId;
    private View contentView;

    public BaseListFragment(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * 页面被 detach 后再显示时，列表连同已加载的数据原样回来
     */
    @Override
    protected View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The view is built once and kept. On reattach it is first removed from its old parent,
        // because a view that has a parent cannot be added to another.
        if (contentView == null) {
            contentView = super.initView(inflater, savedInstanceState);
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // init runs on every onViewCreated and the view is reused, so without this check the
        // footer and listener would be added again.
        if (listView != null)
            return;
        listView = (XListView) findView(R.id.listView);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setXListViewListener(this);
        listView.setFadingEdgeLength(0);
        noDataView = getActivity().getLayoutInflater().inflate(R.layout.no_data_listview_footer, null);
        listView.addFooterView(noDataView);
        hideNoDataView();
        initListView(listView);
    }

    protected void initListView(ListView listView) {
    }

    protected int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    protected CommonAdapter<I> getAdapter() {
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if ((adapter == null || adapter.getCount() == 0) && asyntaskIsFinished) {
            loadData();
        }
    }

    /**
     * 请求到数据后调用，list 为 null 表示本次加载失败，timestamp 与当前请求不一致时忽略
     */
    protected final void appendData(int totalSize, List<I> list, long timestamp) {
        if (timestamp != this.timestamp || getActivity() == null)
            return;
        // When the server reports no total but sends rows, the total is treated as unlimited: 10
        // rows with totalSize 0 becomes Integer.MAX_VALUE, so load-more stays on.
        if (totalSize == 0 && list != null && list.size() > 0)
            totalSize = Integer.MAX_VALUE;
        if (adapter == null) {
            adapter = new CommonAdapter<I>(getActivity(), list == null ? new ArrayList<I>() : new ArrayList<I>(list),
                    this, itemLayoutId);
            long time = System.currentTimeMillis();
            SharedPreferences sp = getActivity().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            // The refresh time is stored per subclass, in preferences named after its class.
            sp.edit().putLong(PREFERENCE_KEY_REFRESH_TIME, time).commit();
            listView.setRefreshTime(FormatUtil.time2String(time));
            listView.setAdapter(adapter);
            listView.setPullLoadEnable(true);
        } else {
            if (list != null)
                adapter.reset();
            adapter.appendAll(list);
        }
        finishLoadData(list != null && list.size() > 0, totalSize);
        if (list != null && list.size() > 0) {
            adapter.setTotalSize(totalSize);
            adapter.notifyDataSetChanged();
        }
        if (getCount() == 0) {
            showNoDataView();
        } else {
            hideNoDataView();
        }
    }

    protected final void refresh() {
        hideNoDataView();
        // Forced to true so a refresh can start even while an earlier load is pending; the new
        // timestamp makes that earlier answer be ignored.
        asyntaskIsFinished = true;
        loadData();
        // Cleared after loadData, so the range comes from the old adapter: 25 rows at page size 10
        // asks for 0 to 34. The next appendData then builds a new adapter.
        adapter = null;
    }

    private boolean loadData() {
        listView.setPullLoadEnable(false);
        if (asyntaskIsFinished) {
            asyntaskIsFinished = false;
            timestamp = System.currentTimeMillis();
            loadData(0, getEndIndex(), timestamp);
            return true;
        }
        return false;
    }

    protected final void finishLoadData(boolean success, int totalSize) {
        asyntaskIsFinished = true;
        listView.stopLoadMore();
        listView.stopRefresh();
        // With success false the adapter count is never read, so this also works before any
        // adapter exists, as on a failed first load.
        listView.setPullLoadEnable(success && totalSize > adapter.getCount());
    }

    private int getStartIndex() {
        return adapter == null || adapter.getCount() == 0 ? 0 : adapter.getCount();
    }

    private int getEndIndex() {
        if (adapter == null)
            return pageSize - 1;
        // Each range spans one adapter page. With 20 rows and page size 10 this returns 29; with
        // no adapter, the default 10 gives 9.
        return (adapter.getCount() == 0 ? adapter.getPageSize() : getStartIndex() + adapter.getPageSize()) - 1;
    }

    @Override
    protected void onReload() {
        super.onReload();
        if (adapter == null || adapter.getCount() == 0) {
            refresh();
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        // Skips the asyntaskIsFinished check and keeps the current timestamp, so appendData
        // accepts the answer as part of the same load.
        loadData(getStartIndex(), getEndIndex(), timestamp);
    }

    @Override
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        // Only collection requests end the list's loading state; other failures just get the base
        // prompt.
        if (response != null && response.getRequest() instanceof APICollectionRequest) {
            finishLoadData(false, 0);
        }
        return super.onRequestFailed(response);
    }

    protected abstract void loadData(int startIndex, int endIndex, long timestamp);

    @Override
    protected int getContentViewId() {
        return R.layout.normal_list_layout;
    }

    protected void showNoDataView() {
        noDataView.setVisibility(View.VISIBLE);
        noDataView.findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
    }

    protected void hideNoDataView() {
        noDataView.setVisibility(View.GONE);
        noDataView.findViewById(R.id.txtNoData).setVisibility(View.GONE);
    }
}
