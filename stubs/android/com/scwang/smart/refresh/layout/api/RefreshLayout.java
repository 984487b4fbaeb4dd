// Stand-in for SmartRefreshLayout's RefreshLayout API (the served AARs are built on the old support library,
// which this AndroidX build cannot load): the members the app calls.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);
}
