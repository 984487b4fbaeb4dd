// Stand-in for SmartRefreshLayout's RefreshHeader (see RefreshLayout): marks the header view.
package com.scwang.smart.refresh.layout.api;

/**
 * Unlike SmartRefreshLayout's RefreshHeader, this marker declares no methods.
 */
public interface RefreshHeader {
}
