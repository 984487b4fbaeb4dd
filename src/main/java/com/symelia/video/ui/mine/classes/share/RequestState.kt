/*
 * Request outcome carried in the view state; RequestDataSuccess wraps a ClassShareInfoBean.
 */
package com.symelia.video.ui.mine.classes.share

import com.symelia.video.model.bean.ClassShareInfoBean

sealed class RequestState{

    data class RequestDataSuccess(val data: ClassShareInfoBean) : RequestState()
}
