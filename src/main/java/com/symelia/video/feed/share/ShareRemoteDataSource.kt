package com.symelia.video.feed.share

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import h.a.b0.f_2

/**
 * Each call turns the raw BaseResp into c.a.a<ApiError, T> inside the mapper. A non-success code
 * reaches callers as an ApiError.ErrorText value, not as a thrown error.
 */
class ShareRemoteDataSource(
    private val serviceManager: ServiceManager
): f.b.a.c.a.d_2 {

    fun switchCollect(
        videoId: Long
    ): h.a.f_2<c.a.a<ApiError, Int>> {
        return serviceManager.videoService.switchCollect(
            videoId = videoId
        ).v(SwitchCollectMapper)
    }

    fun uploadSession(
        videoId: Long
    ): h.a.f_2<c.a.a<ApiError, String>> {
        return serviceManager.videoService.uploadSession(
            videoId = videoId
        ).v(UploadSessionMapper)
    }

    fun uploadTimeline(
        videoId: Long
    ): h.a.f_2<c.a.a<ApiError, String>> {
        return serviceManager.videoService.uploadTimeline(
            videoId = videoId
        ).v(UploadTimelineMapper)
    }

    /**
     * Codes 1 and 2 both count as success and carry it.data. Any other code wraps it.msg in
     * ApiError.ErrorText.
     */
    private object SwitchCollectMapper : f_2<BaseResp<Int>, c.a.a<ApiError, Int>> {

        override fun apply(it: BaseResp<Int>): c.a.a<ApiError, Int> {
            return when (it.code) {
                1, 2 -> c.a.a.a.b(it.data)
                else -> c.a.a.a.a(ApiError.ErrorText(it.msg))
            }
        }

    }

    private object UploadSessionMapper : f_2<BaseResp<Any?>, c.a.a<ApiError, String>> {

        /**
         * Only code 1 succeeds here, and the value passed on is it.msg, not it.data.
         */
        override fun apply(it: BaseResp<Any?>): c.a.a<ApiError, String> {
            return when (it.code) {
                1 -> c.a.a.a.b(it.msg)
                else -> c.a.a.a.a(ApiError.ErrorText(it.msg))
            }
        }

    }

    private object UploadTimelineMapper : f_2<BaseResp<Any?>, c.a.a<ApiError, String>> {

        override fun apply(it: BaseResp<Any?>): c.a.a<ApiError, String> {
            return when (it.code) {
                1 -> c.a.a.a.b(it.msg)
                else -> c.a.a.a.a(ApiError.ErrorText(it.msg))
            }
        }

    }

}
