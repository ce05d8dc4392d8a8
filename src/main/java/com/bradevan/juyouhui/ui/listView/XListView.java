/*
 * Adds pull-to-refresh and tap-to-load-more to a ListView. While the list sits at its top, the
 * header row's height follows half the finger's vertical travel. Releasing at or past
 * refreshHeight locks the header open, sets refreshing and calls onRefresh, and the caller must
 * call stopRefresh to collapse it. A footer tap calls onLoadMore once, and the next tap only works
 * after stopLoadMore clears the loading flag. Scroll listeners that implement OnXScrollListener
 * are also told about every header height change.
 */
package com.bradevan.juyouhui.ui.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击底部加载更多的ListView。刷新头是位置0的列表头，底部在第一次setAdapter时加到列表尾。
 */
public class XListView extends ListView {

    private final TextView mHeaderView;
    private final Footer mFooterView;
    /**
     * Created on demand by showNoDataView and set back to null by hideNoDataView.
     */
    private TextView noDataView;
    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    private final int refreshHeight;// 下拉超过这个高度松手即刷新
    /**
     * Header height in pixels, never negative; it picks the header text and decides whether a
     * release starts a refresh.
     */
    private int headerHeight;
    /**
     * -1 means no pointer position yet; onTouchEvent seeds it from the first event after a gesture
     * ends.
     */
    private float lastY = -1;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * Makes sure addFooterView runs only once, so later adapters reuse the same footer row.
     */
    private boolean footerAdded;
    private String refreshTime;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = dp(60);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        // Passing false makes the header unselectable; it takes adapter position 0, so
        // getFirstVisiblePosition() == 0 means the top is showing.
        addHeaderView(mHeaderView, null, false);
        setHeaderHeight(0);

        mFooterView = new Footer(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading flag blocks repeat taps from calling onLoadMore again until
                // stopLoadMore.
                if (pullLoadEnable && !loading && mListener != null) {
                    loading = true;
                    mFooterView.setText("正在加载...");
                    mListener.onLoadMore();
                }
            }
        });
        // The footer starts hidden; setPullLoadEnable(true) shows it.
        mFooterView.hide();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(mFooterView);
        }
        // The footer is added before super.setAdapter so ListView includes it in the header and
        // footer wrapper it builds there.
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Kept so setHeaderHeight can forward onXScrolling; the listener is still registered with
        // ListView as usual.
        mScrollListener = l;
        super.setOnScrollListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The header grows by half the finger travel: a 100px drag adds 50px, so reaching
                // a 60dp threshold takes 120dp of drag.
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Once the header is open, upward drags (dy < 0) shrink it too, and
                // setHeaderHeight stops it at 0.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || dy > 0)) {
                    setHeaderHeight(headerHeight + (int) (dy / 2));
                    // Keeps position 0, the header, at the top while it resizes.
                    setSelection(0);
                }
                break;
            // Up, cancel and every other action end the pull. At or past refreshHeight the header
            // snaps to exactly refreshHeight and onRefresh fires once; below it the header
            // collapses.
            default:
                lastY = -1;
                if (!refreshing && headerHeight >= refreshHeight) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        // The event still reaches ListView, so normal scrolling and item clicks keep working
        // alongside the pull.
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // Clamps negative heights to 0, so a hard upward drag cannot give the header a negative
        // size.
        headerHeight = Math.max(0, height);
        mHeaderView.setHeight(headerHeight);
        mHeaderView.setVisibility(headerHeight > 0 ? VISIBLE : INVISIBLE);
        updateHeaderText();
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    private void updateHeaderText() {
        // Refreshing wins over everything else, then reaching the threshold shows the release
        // prompt, and anything lower shows the pull prompt; with a 60dp threshold, 59dp shows pull
        // and 60dp shows release.
        String state = refreshing ? "正在刷新..." : headerHeight >= refreshHeight ? "松开刷新" : "下拉刷新";
        // After setRefreshTime receives a non-null value, the time is shown on a second line.
        mHeaderView.setText(refreshTime == null ? state : state + "\n上次更新：" + refreshTime);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Disabling collapses any open header but leaves the refreshing flag as it was.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            mFooterView.show();
        } else {
            mFooterView.hide();
        }
    }

    /**
     * Call this after onRefresh completes; until then refreshing stays true and touch moves no
     * longer resize the header.
     */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /**
     * Clears the loading flag so the next footer tap can load again; the footer's visibility is
     * left unchanged.
     */
    public void stopLoadMore() {
        loading = false;
        mFooterView.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        updateHeaderText();
    }

    /**
     * Callers who change the footer directly bypass the pullLoadEnable bookkeeping.
     */
    public Footer getMFooterView() {
        return mFooterView;
    }

    /** 列表尾部显示“暂无数据” */
    public void showNoDataView() {
        // Built and added only once, so repeated calls while it is shown do nothing;
        // hideNoDataView resets it, and the next call builds a new one.
        if (noDataView == null) {
            noDataView = new TextView(getContext());
            noDataView.setText("暂无数据");
            noDataView.setGravity(Gravity.CENTER);
            noDataView.setPadding(0, dp(20), 0, dp(20));
            addFooterView(noDataView, null, false);
        }
    }

    public void hideNoDataView() {
        if (noDataView != null) {
            removeFooterView(noDataView);
            noDataView = null;
        }
    }

    /**
     * Truncates toward zero; 60dp at density 1.5 gives 90px.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /** 底部“查看更多”，点击加载下一页；hide后不占高度 */
    public class Footer extends TextView {

        Footer(Context context) {
            super(context);
            setText("查看更多");
            setGravity(Gravity.CENTER);
        }

        public void show() {
            setHeight(dp(48));
            setVisibility(VISIBLE);
        }

        /**
         * Height 0 plus GONE keeps the footer row from taking any space while load-more is off.
         */
        public void hide() {
            setHeight(0);
            setVisibility(GONE);
        }
    }

    /**
     * onRefresh follows a release past the threshold and onLoadMore follows a footer tap; each
     * needs the matching stop call before it can fire again.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 下拉时还会收到onXScrolling */
    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called on every header height change, including the collapse done by stopRefresh, with
         * this list as the view.
         */
        void onXScrolling(View view);
    }
}
