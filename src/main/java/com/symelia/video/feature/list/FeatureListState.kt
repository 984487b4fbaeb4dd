package com.symelia.video.feature.list

import com.symelia.video.model.bean.FeatureItem

/**
 * 功能列表UI状态
 */
sealed class FeatureListState {

    /**
     * 空闲状态
     */
    object IdleState : FeatureListState()

    /**
     * 初始化加载状态
     */
    object LoadingState: FeatureListState()

    /**
     * 数据信息加载成功
     */
    data class DataLoadSuccess(val list: List<FeatureItem>): FeatureListState()

    /**
     * 删除信息成功
     */
    data class DeleteSuccess(val msg: String,val position:Int) : FeatureListState()

    /**
     * 删除信息异常
     */
    data class DeleteError(val throwable: Throwable) : FeatureListState()
}
