/*
 * Forwards the three remote requests, getting a verification code, binding a phone and listing
 * agent headmen, to RemoteDataSource. Each stream is made to subscribe on the IO scheduler and
 * deliver on the main scheduler.
 */
package com.symelia.video.agent.leader

import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AgentHeadmanInfo
import com.symelia.video.ui.mine.phone.BindPhoneException
import app.core.AppSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import io.reactivex.Flowable

/**
 * The constructor parameters are not properties, so the methods read remoteDataSource from
 * DataSourcePair.
 */
class LeaderRepository(remoteDataSource: RemoteDataSource, localDataSource: PhoneBindComponent): DataSourcePair<RemoteDataSource, PhoneBindComponent>(remoteDataSource, localDataSource) {
    fun getVerificationCode(phone:String):Flowable<Either<BindPhoneException, Int>> {
        // All three methods apply the same subscribeOn(io).observeOn(main) chain to the remote result. A new
        // method should match it.
        return remoteDataSource.getVerificationCode(phone).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * A Right holds the server's message text, not a payload.
     */
    fun bindPhone(phone:String, code:String):Flowable<Either<BindPhoneException, String>>{
        return remoteDataSource.bindPhone(phone, code).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * A Left holds an ApiError whenever the server code is anything other than 1.
     */
    fun getAgentHeadmen(): Flowable<Either<ApiError, List<AgentHeadmanInfo>>> {
        return remoteDataSource.getAgentHeadmen().subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }
}
