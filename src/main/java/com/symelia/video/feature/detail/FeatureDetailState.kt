/*
 * Lists the states the feature detail screen can be put in as a sealed hierarchy, so a when over
 * them can be exhaustive. Load and publish outcomes carry their data or message.
 */
package com.symelia.video.feature.detail

import com.symelia.video.model.bean.UploadedVideos

sealed class FeatureDetailState {

    internal object InitialState : FeatureDetailState()
    internal object LoadingState : FeatureDetailState()
    internal data class DataLoadSuccess(val data: UploadedVideos) : FeatureDetailState()
    internal data class PublishSuccess(val msg: String) : FeatureDetailState()
    internal object IdleState : FeatureDetailState()
    internal data class PublishError(val msg: String) : FeatureDetailState()
    data class UpdateHardship(val hardship: Int) : FeatureDetailState()
    /**
     * grade is nullable, so an update can carry no grade, whereas hardship always holds an Int.
     */
    data class UpdateGrade(val grade: Int?) : FeatureDetailState()

}
