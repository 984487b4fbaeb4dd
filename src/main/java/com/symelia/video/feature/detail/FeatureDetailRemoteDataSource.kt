package com.symelia.video.feature.detail

import app.repository.RemoteDataSource
import com.symelia.video.model.bean.UploadedVideos
import com.symelia.video.model.req.PublishFeatureRequest
import com.symelia.video.model.resp.ChannelCategoryEntity
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager

// A response code of 1 marks success; any other code is turned into an error carrying the message.
class FeatureDetailRemoteDataSource constructor(
    private val serviceManager: ServiceManager
) : RemoteDataSource {

    fun fetchUploadedVideos(): h.a.f_2<c.a.a<ApiError, UploadedVideos>> =
        serviceManager.messageService.getUploadedVideos()
            .v {
                when (it.code) {
                    1 -> {
                        c.a.a.a.b(it.data)
                    }
                    else -> {
                        // Only msg survives a failed response; the numeric code itself is dropped,
                        // so callers cannot tell failure codes apart.
                        c.a.a.a.a(ApiError.ErrorText(it.msg))
                    }
                }
            }

    /**
     * Categories come from videoService, while the other two calls go through messageService.
     */
    fun fetchChannelCategories(): h.a.f_2<c.a.a<ApiError, List<ChannelCategoryEntity>>> =
        serviceManager.videoService.getChannelCategories()
            .v {
                when (it.code) {
                    1 -> {
                        c.a.a.a.b(it.data)
                    }
                    else -> {
                        c.a.a.a.a(ApiError.ErrorText(it.msg))
                    }
                }
            }

    /**
     * The success payload is typed Any, so callers learn only that publishing succeeded, not what
     * came back.
     */
    fun publishFeature(request: PublishFeatureRequest): h.a.f_2<c.a.a<ApiError, Any>> =
        serviceManager.messageService.publishFeature(request)
            .v {
                when (it.code) {
                    1 -> c.a.a.a.b(it.data)
                    else -> c.a.a.a.a(ApiError.ErrorText(it.msg))
                }
            }

}
