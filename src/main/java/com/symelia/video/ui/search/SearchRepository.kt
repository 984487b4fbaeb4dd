/*
 * Gives the view model the search and follow calls by forwarding to the remote source only. Each
 * stream subscribes on io and delivers on main, so subscribers can update views directly.
 */
package com.symelia.video.ui.search

import app.core.AppSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.UserSearchInfo
import com.symelia.video.model.resp.VideoSearchInfo
import io.reactivex.Flowable

class SearchRepository(
    remoteDataSource: SearchRemoteDataSource,
    localDataSource: SearchLocalDataSource
) : DataSourcePair<SearchRemoteDataSource, SearchLocalDataSource>(remoteDataSource, localDataSource) {

    fun changeFollowState(userId: Long): Flowable<Either<ApiError, Int>> {
        // changeFollowState gets subscribeOn(io) only here, while the search calls also apply it inside
        // SearchRemoteDataSource. All three observe on the main thread last.
        return remoteDataSource.changeFollowState(userId)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * Because the subscribeOn nearest the source decides the thread, the io call inside
     * SearchRemoteDataSource governs this stream.
     */
    fun searchUsers(content: String, page: Int): Flowable<Either<ApiError, List<UserSearchInfo>>> {
        return remoteDataSource.searchUsers(content, page)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * As with searchUsers, the inner io subscribeOn sets the thread and observeOn moves results to
     * main.
     */
    fun searchVideos(content: String, page: Int): Flowable<Either<ApiError, List<VideoSearchInfo>>> {
        return remoteDataSource.searchVideos(content, page)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }
}
