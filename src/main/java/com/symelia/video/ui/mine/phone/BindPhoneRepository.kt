/*
 * Forwards both requests to the held remote data source and adds threading. The network call runs
 * on the io scheduler, and each Either result is delivered on the main scheduler.
 */
package com.symelia.video.ui.mine.phone

import app.core.AppSchedulers
import app.repository.RemoteDataSourceHolder
import arrow.core.Either
import io.reactivex.Flowable

class BindPhoneRepository(
    remoteDataSource: BindPhoneRemoteDataSource
) : RemoteDataSourceHolder<BindPhoneRemoteDataSource>(remoteDataSource) {

    /**
     * 绑定手机
     */
    fun bindPhone(phone: String, code: String): Flowable<Either<BindPhoneException, String>> {
        // subscribeOn moves the upstream request off the caller's thread, and observeOn lets
        // subscribers update the UI directly.
        return remoteDataSource.bindPhone(phone, code).subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * 获取验证码
     */
    fun getVerificationCode(phone: String): Flowable<Either<BindPhoneException, Int>> {
        return remoteDataSource.getVerificationCode(phone).subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }
}
