package com.symelia.video.event

/**
 * @desc   刷新播放相关列表
 */
class RefreshPlayListEvent
