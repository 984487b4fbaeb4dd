/*
 * Load outcomes held in the view state: DataLoadSuccess with a non-empty list, or NoHires.
 */
package com.symelia.video.hire

import com.symelia.video.model.bean.AgentHireItem

/**
 * 招聘列表数据事件 .
 **/
sealed class HireListUiEvent {
  data class DataLoadSuccess(val list: List<AgentHireItem>) : HireListUiEvent()
  object NoHires : HireListUiEvent()
}
