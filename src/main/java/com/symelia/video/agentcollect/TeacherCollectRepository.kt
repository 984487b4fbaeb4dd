/*
 * Repository pairing a remote and a local data source, exposing only a remote fetch of the
 * collected teacher list.
 */
package com.symelia.video.agentcollect

import app.repository.DataSourcePair
import app.core.AppSchedulers
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.TeacherCollectInfo
import io.reactivex.Flowable

class TeacherCollectRepository : DataSourcePair<AgentCollectRepository, AgentCollectComponent> {

    public constructor(remoteDataSource: AgentCollectRepository, localDataSource: AgentCollectComponent) : super(
            remoteDataSource, localDataSource)

    /**
     * 获取收藏的助教信息
     */
    fun loadCollectedTeachers(): Flowable<Either<ApiError, List<TeacherCollectInfo>>> {
        // Runs the remote request on the IO scheduler and delivers items on the main scheduler so
        // subscribers can update UI directly; API failures can arrive as Either.Left items.
        return remoteDataSource.collectList()
                .subscribeOn(AppSchedulers.ioScheduler)
                .observeOn(AppSchedulers.mainScheduler)

    }
}
