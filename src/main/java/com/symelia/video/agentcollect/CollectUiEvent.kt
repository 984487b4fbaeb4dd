/*
 * Sealed one-off collect screen events; only successful list loading is defined here.
 */
package com.symelia.video.agentcollect

import com.symelia.video.model.bean.TeacherCollectInfo

sealed class CollectUiEvent {
    data class RequestDataSuccess(val list: List<TeacherCollectInfo>) : CollectUiEvent()
}
