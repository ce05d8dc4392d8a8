/*
 * Base list screen that binds an XListView found by id to pull-to-refresh and load-more callbacks.
 * It asks the subclass for data through the abstract loadData(start, end, timestamp), and the
 * subclass hands results back through appendData. A timestamp taken when a fresh load starts is
 * passed along with the request and checked in appendData, so responses from a superseded refresh
 * are dropped. asyntaskIsFinished stops overlapping fresh loads; finishLoadData clears it and
 * decides whether pull-up loading stays on. The adapter is built on the first accepted appendData
 * after a refresh and appended to afterwards, while a footer shows a no-data hint whenever it
 * holds no items.
 */
package com.bradevan.juyouhui.activity.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
 * 列表界面的基类。子类需要：
 * 1、指定listview项的布局
 * 2、可重写initListView方法来做listview相关的配置
 * 3、实现loadData方法请求数据
 * 4、请求完成后调用appendData方法展现数据
 */
public abstract class BaseListFragmentActivity<I> extends BaseFragmentActivity implements XListView.IXListViewListener,
        CommonAdapter.ViewBinder<I> {

    /**
     * Key for the time of the last first-page load, stored in a SharedPreferences file named after
     * the concrete subclass.
     */
    private final static String PREFERENCE_KEY_REFRESH_TIME = "listRefreshTime";

    /**
     * True while no fresh load is pending; the private loadData() starts a request only when it is
     * true, and finishLoadData sets it back.
     */
    protected boolean asyntaskIsFinished = true;
    /**
     * Only the private loadData() resets it, so load-more requests reuse the value of the refresh
     * that built the current list.
     */
    private long timestamp = System.currentTimeMillis();// 发起ListView异步请求时的时间戳
    protected CommonAdapter<I> adapter;
    protected XListView listView;
    /**
     * Used for the first request while no adapter exists: with the default 10, getEndIndex returns
     * 9.
     */
    private int pageSize = 10;
    private View noDataView;
    /**
     * When false, pull-up loading stays disabled, because every setPullLoadEnable(true) call here
     * checks this flag.
     */
    private boolean pagingable;
    private int itemLayoutId;

    public BaseListFragmentActivity(boolean pagingable, int itemLayoutId) {
        this.pagingable = pagingable;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Paging is on by default.
     */
    public BaseListFragmentActivity(int itemLayoutId) {
        this(true, itemLayoutId);
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // The content layout must contain an XListView with id listView; a view of another type
        // under that id fails the cast.
        listView = (XListView) findView(R.id.listView);
        if (listView == null) {
            throw new RuntimeException("layout中没有找到id：listView");
        }
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setXListViewListener(this);
        listView.setFadingEdgeLength(0);
        if (!pagingable) {
            listView.setPullLoadEnable(false);
        }
        // The footer is added once and afterwards only its visibility is toggled.
        noDataView = getLayoutInflater().inflate(R.layout.no_data_listview_footer, null);
        listView.addFooterView(noDataView);
        hideNoDataView();
        // 子类对listview做额外的配置
        initListView(listView);
    }

    protected View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(getContentViewId(), null);
    }

    /**
     * 有些listview只需要简单的初始化即可，有些listview则需要做些复杂的配置（例如添加列表头）
     *
     * @param listView
     */
    protected void initListView(ListView listView) {
    }

    protected boolean shouldLoadingView() {
        return true;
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
        // Loads on resume only when the list is empty and no load is pending, so returning to a
        // filled screen does not refetch.
        if ((adapter == null || adapter.getCount() == 0) && asyntaskIsFinished) {
            loadData();// 如果没有数据，就重新加载数据
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter = null;
        }
        super.onDestroy();
    }

    /**
     * 请求到数据后调用该方法展现数据
     *
     * @param totalSize
     * @param list      加载到的数据，如果list为null，说明本次加载失败
     * @param timestamp 发起请求时的时间戳，与当前请求不一致时忽略
     */
    protected final void appendData(int totalSize, List<I> list, long timestamp) {
        // A response carrying an older timestamp is dropped without changing the loading state or
        // the list.
        if (timestamp != this.timestamp)
            return;
        // 返回的totalSize可能为0
        if (totalSize == 0 && list != null && list.size() > 0)
            totalSize = Integer.MAX_VALUE;
        // A zero total with a non-empty page has just become Integer.MAX_VALUE, so finishLoadData
        // keeps pull-up enabled: total 0 with 10 items gives MAX_VALUE > 10.
        if (adapter == null) {
            List<I> data;
            if (list == null)
                data = new ArrayList<I>();
            else
                data = new ArrayList<I>(list);
            adapter = new CommonAdapter<I>(this, data, this, itemLayoutId);

            // 把刷新时间保存到缓存中
            long time = System.currentTimeMillis();
            // Each list screen keeps its own refresh time because the file name is the concrete
            // class name.
            SharedPreferences sp = getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            sp.edit().putLong(PREFERENCE_KEY_REFRESH_TIME, time).commit();
            listView.setRefreshTime(FormatUtil.time2String(time));

            listView.setAdapter(adapter);
            if (pagingable)
                listView.setPullLoadEnable(true);
        } else {// 分页加载时需要更新adapter
            // Later pages go into the existing adapter instead of replacing it.
            adapter.appendAll(list);
        }
        // Runs after the append, so the count it compares with totalSize already includes the new
        // items.
        finishLoadData(list != null && list.size() > 0, totalSize);
        // 当有数据时才更新列表
        if (list != null && list.size() > 0) {
            // A failed or empty page leaves the shown items and stored total unchanged.
            adapter.setTotalSize(totalSize);
            // 适配器更新必须要在UI线程执行
            adapter.notifyDataSetChanged();
        }
        if (getCount() == 0) {
            // 没有数据的时候显示无数据的提示
            showNoDataView();
        } else {
            hideNoDataView();
        }
    }

    /**
     * Forcing the flag to true lets a new load start even while one is pending, and the new
     * timestamp makes that older response stale.
     */
    protected final void refresh() {
        hideNoDataView();
        asyntaskIsFinished = true;// 标志着上次异步任务状态
        loadData();
        // Cleared after the request starts, so the matching response builds a fresh adapter
        // instead of appending to the old list.
        adapter = null;
    }

    /**
     * Needs an adapter, that is, an accepted appendData since the last refresh.
     */
    protected boolean removeItem(int position) {
        return adapter.removeItem(position);
    }

    /**
     * 加载数据
     *
     * @return true表示之前没有正在加载数据
     */
    private boolean loadData() {
        // Pull-up loading stays off during a fresh load until finishLoadData decides again.
        listView.setPullLoadEnable(false);
        if (asyntaskIsFinished) {
            asyntaskIsFinished = false;
            // 记录刷新时间戳
            timestamp = System.currentTimeMillis();
            // Fresh loads start at index 0; with no adapter and page size 10 this asks for 0 to 9.
            loadData(0, getEndIndex(), timestamp);
            return true;
        }
        return false;
    }

    /*
     * 结束加载状态；加载成功且还有更多数据时才允许上拉加载
     */
    protected final void finishLoadData(boolean success, int totalSize) {
        asyntaskIsFinished = true;// 修改上次任务加载状态
        listView.stopLoadMore();
        listView.stopRefresh();

        // With total 25 and 20 items pull-up stays on; with 20 of 20, or after a failure, it turns
        // off.
        if (success && pagingable && totalSize > adapter.getCount()) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    /**
     * Reads from the adapter, so it needs one to exist.
     */
    protected final int getPageSize() {
        return adapter.getPageSize();
    }

    /**
     * The field only shapes the first request; an existing adapter gets the new size too.
     */
    protected void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        if (adapter != null) {
            adapter.setPageSize(pageSize);
        }
    }

    private int getPageIndex() {
        return adapter == null || adapter.getCount() == 0 ? 0 : adapter.getPageIndex();
    }

    private int getStartIndex() {
        return adapter == null || adapter.getCount() == 0 ? 0 : adapter.getCount();
    }

    /**
     * With 20 items and page size 10 this returns 20 + 10 - 1 = 29, so the next page covers 20 to
     * 29.
     */
    private int getEndIndex() {
        if (adapter == null)
            return pageSize - 1;
        else {
            return (adapter.getCount() == 0 ? adapter.getPageSize() : getStartIndex() + adapter.getPageSize()) - 1;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 在SDK 11以上版本保存状态前写入一个占位值
        if (Build.VERSION.SDK_INT > 11) {
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The tag is the subclass's fully qualified name.
     */
    public String getFragmentTag() {
        return getClass().getName();
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    protected void onReload() {
        super.onReload();
        // Only an empty list is reloaded.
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
        // Load-more skips the asyntaskIsFinished check and reuses the current timestamp, so
        // appendData accepts its result unless a refresh has run since.
        loadData(getStartIndex(), getEndIndex(), timestamp);
    }

    @Override
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        // Only failed collection requests end the list's loading state; others go straight to the
        // superclass.
        if (response != null && response.getRequest() instanceof APICollectionRequest) {
            // 列表请求失败时结束加载状态
            finishLoadData(false, 0);
        }
        return super.onRequestFailed(response);
    }

    /**
     * 请求数据，请求完成后调用appendData方法
     *
     * @param startIndex 要从那条数据的索引开始加载
     * @param endIndex   要加载到那条数据的索引结束（如果当前的网络请求不支持分页，那么可以忽略该参数）
     * @param timestamp  本次请求的时间戳，需原样传给appendData
     */
    protected abstract void loadData(int startIndex, int endIndex, long timestamp);

    @Override
    protected int getContentViewId() {
        return R.layout.normal_list_layout;
    }

    /**
     * 显示无数据页面
     */
    protected void showNoDataView() {
        // The footer and its text are shown or hidden together.
        noDataView.setVisibility(View.VISIBLE);
        noDataView.findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏无数据页面
     */
    protected void hideNoDataView() {
        noDataView.setVisibility(View.GONE);
        noDataView.findViewById(R.id.txtNoData).setVisibility(View.GONE);
    }

}
