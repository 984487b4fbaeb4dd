package com.symelia.video.classes

import app.repository.DataSourcePair
import app.core.AppSchedulers
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.ClassShareInfoBean
import com.symelia.video.model.resp.CircleDataResp
import com.symelia.video.model.resp.ClassesDetailResp
import h.a.f_2

class ClassesRepository(remoteDataSource: ClassesRemoteDataSource, localDataSource: ClassesComponent) : DataSourcePair<ClassesRemoteDataSource, ClassesComponent>(remoteDataSource, localDataSource) {

    /**
     * Every load applies AppSchedulers.ioScheduler and then AppSchedulers.mainScheduler at the
     * same points in the chain. New loads should keep both calls in this order.
     */
    fun loadClassShare(id: Long): f_2<c.a.a<ApiError, ClassShareInfoBean>> {
        return remoteDataSource
            .fetchClassShare(id)
            .K(AppSchedulers.ioScheduler)
            .w(AppSchedulers.mainScheduler)
    }

    fun loadClassesDetail(id: Long): f_2<c.a.a<ApiError, ClassesDetailResp>> {
        return remoteDataSource
                .fetchClassesDetail(id)
                .K(AppSchedulers.ioScheduler)
                .w(AppSchedulers.mainScheduler)
    }

    /**
     * circleId may be null and is forwarded to the remote fetch as is.
     */
    fun loadCircleList(circleId: String?): f_2<c.a.a<ApiError, CircleDataResp>> {
        return remoteDataSource
                .fetchCircleData(circleId)
                .K(AppSchedulers.ioScheduler)
                .w(AppSchedulers.mainScheduler)
    }

    fun loadMessageText(type: Int, id: Long): f_2<c.a.a<ApiError, String>> {
        return remoteDataSource
            .fetchMessageText(type, id)
            .K(AppSchedulers.ioScheduler)
            .w(AppSchedulers.mainScheduler)
    }

    fun loadMessageCode(type: Int, id: Long): f_2<c.a.a<ApiError, String>> {
        return remoteDataSource
            .fetchMessageCode(type, id)
            .K(AppSchedulers.ioScheduler)
            .w(AppSchedulers.mainScheduler)
    }

    /**
     * The sign-in result is typed Any, so only success versus ApiError carries meaning.
     */
    fun signIn(id: Long, names: String): f_2<c.a.a<ApiError, Any>> {
        return remoteDataSource
            .signIn(id, names)
            .K(AppSchedulers.ioScheduler)
            .w(AppSchedulers.mainScheduler)
    }

}
