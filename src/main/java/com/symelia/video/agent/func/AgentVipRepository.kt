/*
 * Pairs the remote source with the local one and exposes the status fetch with threading applied.
 */
package com.symelia.video.agent.func

import app.core.AppSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AgentVipStatusBean
import io.reactivex.Flowable

class AgentVipRepository(remoteDataSource: AgentVipRemoteDataSource,
                                localDataSource: AgentFuncModule)
    : DataSourcePair<AgentVipRemoteDataSource, AgentFuncModule>(remoteDataSource, localDataSource) {
    fun fetchVipStatus(): Flowable<Either<ApiError, List<AgentVipStatusBean>>> {
        // subscribeOn runs the request on the IO scheduler, and observeOn delivers each Either on
        // the main scheduler for UI consumers.
        return remoteDataSource.fetchVipStatus()
                .subscribeOn(AppSchedulers.ioScheduler)
                .observeOn(AppSchedulers.mainScheduler)
    }
}
