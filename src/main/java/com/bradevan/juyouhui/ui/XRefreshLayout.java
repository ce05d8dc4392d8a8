/*
 * Vertical container whose first child is a generated header TextView and whose second child is
 * the scrolling content. onInterceptTouchEvent takes over a downward drag that starts with the
 * content at its top. onTouchEvent then grows the header to half the finger travel. On release it
 * either starts a refresh, held at refreshHeight until stopRefresh, or collapses the header.
 * setHeaderHeight is the single place that sizes, shows and labels the header.
 */
package com.bradevan.juyouhui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevan.juyouhui.util.FormatUtil;

/**
 * 下拉刷新容器：内容已在顶部时下拉出刷新头，超过一定高度松手调用OnRefreshListener，stopRefresh收起。
 */
public class XRefreshLayout extends LinearLayout {

    private final TextView headerView;
    private final int refreshHeight;
    private final int touchSlop;
    private OnRefreshListener listener;
    private float downY;
    private int headerHeight;
    private boolean refreshing;
    private String refreshTime;

    public XRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60 dp in pixels, for example 120 at density 2.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setHeaderHeight(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** @param time 上次刷新的时间（毫秒） */
    public void setRefreshTime(long time) {
        refreshTime = FormatUtil.time2String(time);
        // Reapplies the current height so the header text picks up the new time.
        setHeaderHeight(headerHeight);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && ev.getY() - downY > touchSlop) {
            View content = getChildAt(1);
            // With no content child every such drag is taken; otherwise only when the content
            // cannot scroll further up.
            return content == null || !content.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumes the down event; after an intercept, the downY
                // saved there is used instead.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    // A 300 px drag gives a 150 px header; upward drags clamp to 0 in
                    // setHeaderHeight.
                    setHeaderHeight((int) (ev.getY() - downY) / 2);
                }
                return true;
            // Both up and cancel land here; while refreshing, the header is left as it is.
            default:
                if (!refreshing && headerHeight >= refreshHeight) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                return true;
        }
    }

    private void setHeaderHeight(int height) {
        headerHeight = Math.max(0, height);
        headerView.setHeight(headerHeight);
        headerView.setVisibility(headerHeight > 0 ? VISIBLE : GONE);
        // Refreshing takes priority over height; with refreshHeight at 120, a 130 px header shows
        // the release text.
        String state = refreshing ? "正在刷新..." : headerHeight >= refreshHeight ? "松开刷新" : "下拉刷新";
        headerView.setText(refreshTime == null ? state : state + "\n上次更新：" + refreshTime);
    }

    public interface OnRefreshListener {
        void onRefresh(XRefreshLayout pullToRefreshLayout);
    }
}
