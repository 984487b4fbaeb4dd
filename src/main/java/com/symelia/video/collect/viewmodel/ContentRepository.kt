package com.symelia.video.collect.viewmodel

import app.core.RxSchedulers
import app.repository.DataSourcePair
import c.a.a
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.CollectInfo
import com.symelia.video.model.resp.CourseInfo
import com.symelia.video.model.resp.RecVideoInfo
import com.symelia.video.model.resp.WorksDataResp
import h.a.f

class ContentRepository(remoteDataSource: MLContentDataSource, localDataSource: NoopListener) :
    DataSourcePair<MLContentDataSource, NoopListener>(remoteDataSource, localDataSource) {

    /**
     * userId and page are passed on unchanged, with no range check here.
     */
    fun fetchCollects(
        userId: Long,
        page: Int
    ): f<a<ApiError, List<CollectInfo>>> {
        // Each fetch passes RxSchedulers.ioScheduler to K and then RxSchedulers.ui to w, keeping
        // the same order in all four methods. Failures are typed as ApiError in the result.
        return remoteDataSource.getCollects(userId, page).K(RxSchedulers.ioScheduler)
            .w(RxSchedulers.ui)
    }

    fun fetchWorks(userId: Long, page: Int): f<a<ApiError, WorksDataResp>> {
        return remoteDataSource.getWorks(userId, page).K(RxSchedulers.ioScheduler)
            .w(RxSchedulers.ui)
    }

    fun fetchRecVideos(page: Int): f<a<ApiError, List<RecVideoInfo>>> {
        // The first argument is always 2; only page varies per call.
        return remoteDataSource.getVideos(2, page).K(RxSchedulers.ioScheduler)
            .w(RxSchedulers.ui)
    }

    fun fetchCourses(
        userId: Long
    ): f<a<ApiError, List<CourseInfo>>> {
        return remoteDataSource.getCourses(userId).K(RxSchedulers.ioScheduler)
            .w(RxSchedulers.ui)
    }
}
