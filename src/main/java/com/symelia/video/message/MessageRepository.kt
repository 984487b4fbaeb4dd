/*
 * Forwards each load to MessageRemoteDataSource and sets its threading. subscribeOn runs the
 * request on the io scheduler, and observeOn delivers results on the main scheduler, so
 * subscribers such as MessageViewModel can update view state directly.
 */
package com.symelia.video.message

import app.repository.DataSourcePair
import app.core.AppSchedulers
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.MessageCommentInfo
import com.symelia.video.model.resp.MessagePrivacyInfo
import com.symelia.video.model.resp.StarInfo
import io.reactivex.Flowable

class MessageRepository(
    remoteDataSource: MessageRemoteDataSource,
    localDataSource: StarService
) : DataSourcePair<MessageRemoteDataSource, StarService>(remoteDataSource, localDataSource) {

    fun loadComments(page: Int): Flowable<Either<ApiError, List<MessageCommentInfo>>> {
        return remoteDataSource.loadComments(page)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    fun loadPrivacyList(page: Int): Flowable<Either<ApiError, List<MessagePrivacyInfo>>> {
        return remoteDataSource.loadPrivacyList(page)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * Only the star list needs userId; the other two loads send page alone.
     */
    fun loadStarList(userId: Long, page: Int): Flowable<Either<ApiError, List<StarInfo>>> {
        return remoteDataSource.loadStarList(userId, page)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }
}
