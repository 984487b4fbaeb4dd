package com.symelia.video.message

import app.repository.DataSourcePair
import app.core.AppSchedulers
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.MessageCommentInfo
import com.symelia.video.model.resp.MessagePrivacyInfo
import com.symelia.video.model.resp.StarInfo
import io.reactivex.Flowable
import lib.result.Resource

/**
 * Every load subscribes on the io scheduler and delivers on the ui scheduler, so the view model
 * can push states straight from its subscriber.
 */
class MessageRepository(
    remoteDataSource: MessageRemoteDataSource,
    localDataSource: StarService
) : DataSourcePair<MessageRemoteDataSource, StarService>(remoteDataSource, localDataSource) {

    fun loadComments(page: Int): Flowable<Resource<ApiError, List<MessageCommentInfo>>> {
        return remoteDataSource.loadComments(page)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.ui)
    }

    fun loadPrivacyList(page: Int): Flowable<Resource<ApiError, List<MessagePrivacyInfo>>> {
        return remoteDataSource.loadPrivacyList(page)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.ui)
    }

    fun loadStarList(userId: Long, page: Int): Flowable<Resource<ApiError, List<StarInfo>>> {
        return remoteDataSource.loadStarList(userId, page)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.ui)
    }
}
