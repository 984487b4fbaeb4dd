/*
 * Wraps the remote data source's queries for a user's collects, works and courses, and for
 * recommended videos, as Flowables of Either results. Each fetch forwards its arguments to one
 * remoteDataSource call and applies the same scheduler pair. The local data source is only handed
 * to DataSourcePair and is not read here.
 */
package com.symelia.video.collect.viewmodel

import app.core.AppSchedulers
import app.core.RxSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.CollectInfo
import com.symelia.video.model.resp.CourseInfo
import com.symelia.video.model.resp.RecVideoInfo
import com.symelia.video.model.resp.WorksDataResp
import io.reactivex.Flowable

class ContentRepository(remoteDataSource: MineRepository, localDataSource: NoopListener) :
    DataSourcePair<MineRepository, NoopListener>(remoteDataSource, localDataSource) {

    fun fetchCollects(
        userId: Long,
        page: Int
    ): Flowable<Either<ApiError, List<CollectInfo>>> {
        // subscribeOn runs the upstream load on the IO scheduler, and observeOn then delivers each
        // Either to subscribers on the main scheduler.
        return remoteDataSource.loadCollects(userId, page).subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    fun fetchWorks(userId: Long, page: Int): Flowable<Either<ApiError, WorksDataResp>> {
        return remoteDataSource.loadWorks(userId, page).subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    fun fetchRecVideos(page: Int): Flowable<Either<ApiError, List<RecVideoInfo>>> {
        // The first argument is fixed at 2 for every call, so only page varies.
        return remoteDataSource.loadRecommendedVideos(2, page).subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    fun fetchCourses(
        userId: Long
    ): Flowable<Either<ApiError, List<CourseInfo>>> {
        return remoteDataSource.loadCourses(userId).subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }
}
