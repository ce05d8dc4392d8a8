// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library): a working
// refreshable view without the drag gesture. pullDown() and pullUp() do what a finished pull from
// the start or from the end would: show that end's loading row and call the OnRefreshListener,
// if the mode allows that end. onRefreshComplete() hides the loading row again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * The library also has BOTH and MANUAL_REFRESH_ONLY. This stub has neither, so one view
         * never refreshes from both ends.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The row shown at one end of the view while a refresh from that end runs. */
    public static class LoadingLayout extends FrameLayout {
        private final TextView label;
        private CharSequence lastUpdatedLabel;

        LoadingLayout(Context context) {
            super(context);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setVisibility(GONE);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
            this.lastUpdatedLabel = lastUpdatedLabel;
            label.setText(lastUpdatedLabel == null ? "正在加载..." : "正在加载...\n最后更新：" + lastUpdatedLabel);
        }

        void setRefreshing(boolean refreshing) {
            setLastUpdatedLabel(lastUpdatedLabel);
            label.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    protected final LoadingLayout headerLayout;
    protected final LoadingLayout footerLayout;
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private LoadingLayout refreshingLayout;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped view; headerLayout and footerLayout are set by then. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** The loading row of the end this view's mode pulls from. */
    public LoadingLayout getLoadingLayoutProxy() {
        return mode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    public void onRefreshComplete() {
        if (refreshingLayout != null) {
            refreshingLayout.setRefreshing(false);
            refreshingLayout = null;
        }
    }

    /** Test hook: the user pulls the start down and lets go (refresh). */
    public void pullDown() {
        if (mode == Mode.PULL_FROM_START) {
            startRefreshing(headerLayout);
        }
    }

    /** Test hook: the user pulls the end up and lets go (load more). */
    public void pullUp() {
        if (mode == Mode.PULL_FROM_END) {
            startRefreshing(footerLayout);
        }
    }

    private void startRefreshing(LoadingLayout layout) {
        if (refreshingLayout != null) {
            return;
        }
        refreshingLayout = layout;
        layout.setRefreshing(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }
}
