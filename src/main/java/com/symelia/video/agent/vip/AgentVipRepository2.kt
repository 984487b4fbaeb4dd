/*
 * Wraps the remote source's two VIP calls so that each request runs on the IO scheduler and
 * delivers its Either result on the UI scheduler.
 */
package com.symelia.video.agent.vip

import app.core.RxSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AgentVipStatusBean
import com.symelia.video.model.bean.VipApplyResult
import com.symelia.video.model.req.VipApplyReq
import io.reactivex.Flowable

class AgentVipRepository2(
    remoteDataSource: AgentVipRepository,
    localDataSource: AgentVipPresenter
) : DataSourcePair<AgentVipRepository, AgentVipPresenter>(
    remoteDataSource, localDataSource
) {

    /**
     * 申请代理商 VIP
     */
    fun applyVip(request: VipApplyReq): Flowable<Either<ApiError, VipApplyResult>> {
        // subscribeOn moves the network work onto the IO scheduler, while observeOn delivers every
        // emission on the UI scheduler, so subscribers can update views directly.
        return remoteDataSource.applyVip(request)
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.ui)
    }

    /**
     * 获取代理商 VIP 申请状态
     */
    fun getVipApplyStatus(): Flowable<Either<ApiError, List<AgentVipStatusBean>>> {
        // Same threading as applyVip; the list may be empty, and the caller handles that case.
        return remoteDataSource.listAgentVipStatus()
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.ui)
    }
}
