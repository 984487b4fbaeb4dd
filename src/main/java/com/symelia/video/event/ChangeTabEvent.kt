package com.symelia.video.event

/**
 * @property index 切换后指定的tab
 */
data class ChangeTabEvent(val index: Int)
