package com.symelia.video.feed.share

import com.symelia.video.error.ApiError
import app.core.RxSchedulers
import h.a.f_2

class ShareRepository(
    remoteDataSource: ShareRemoteDataSource,
    localDataSource: ShareDialogDelegate
): f.b.a.c.a.a<ShareRemoteDataSource, ShareDialogDelegate>(remoteDataSource, localDataSource) {

    /**
     * All three calls chain K(RxSchedulers.a()) and then w(RxSchedulers.ui) in this order. Keep
     * new calls the same so the view model gets every result the same way.
     */
    fun switchCollect(videoId: Long): f_2<c.a.a<ApiError, Int>> {
        return remoteDataSource.switchCollect(
            videoId = videoId
        ).K(RxSchedulers.a()).w(RxSchedulers.ui)
    }

    fun uploadSession(videoId: Long): f_2<c.a.a<ApiError, String>> {
        return remoteDataSource.uploadSession(
            videoId = videoId
        ).K(RxSchedulers.a()).w(RxSchedulers.ui)
    }

    fun uploadTimeline(videoId: Long): f_2<c.a.a<ApiError, String>> {
        return remoteDataSource.uploadTimeline(
            videoId = videoId
        ).K(RxSchedulers.a()).w(RxSchedulers.ui)
    }

}
