// Stand-in for SmartRefreshLayout (the served AARs are built on the old support library, which this AndroidX
// build cannot load). A vertical container: a downward drag at the top starts a refresh (the header child, if any,
// shows until finishRefresh), an upward drag at the bottom starts a load-more; both only while enabled.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public RefreshHeader getRefreshHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) return (RefreshHeader) child;
        }
        return null;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeader)) return child;
        }
        return null;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) { enableRefresh = enabled; return this; }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) { enableLoadMore = enabled; return this; }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; return this; }

    /**
     * Setting a listener leaves load-more as it was, whereas SmartRefreshLayout turns load-more on
     * with the listener unless setEnableLoadMore was called.
     */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; return this; }

    public boolean isRefreshing() { return refreshing; }

    public boolean isLoading() { return loading; }

    /** Starts a refresh as a pull would. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing) return false;
        refreshing = true;
        showHeader(true);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    private boolean autoLoadMore() {
        if (!enableLoadMore || loading) return false;
        loading = true;
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    private void showHeader(boolean show) {
        RefreshHeader header = getRefreshHeader();
        if (header instanceof View) ((View) header).setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public RefreshLayout finishRefresh() { return finishRefresh(true); }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        showHeader(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() { return finishLoadMore(true); }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View content = content();
            if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) return autoRefresh();
            if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) return autoLoadMore();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
