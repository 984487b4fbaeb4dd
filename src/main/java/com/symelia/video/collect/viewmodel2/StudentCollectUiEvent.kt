/*
 * Events carried by the collect view state; RequestDataSuccess holds the fetched collect list.
 */
package com.symelia.video.collect.viewmodel2

import com.symelia.video.model.bean.StudentCollectInfo

/**
 * 收藏视频UI事件
 */
sealed class StudentCollectUiEvent {
  data class RequestDataSuccess(val list: List<StudentCollectInfo>) : StudentCollectUiEvent()
}
