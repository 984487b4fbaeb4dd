package com.symelia.video.common

/**
 * 页面的状态
 */
sealed class PageState {
    object Idle : PageState() // 空闲，未加载
    object Empty : PageState() // 无数据
    object Loading : PageState() // 加载中
}
