/*
 * Turns raw service responses into Either values: a BaseResp with code 1 becomes Right, and any
 * other code becomes Left carrying ApiError.ErrorText with the response message. An update check
 * keeps the first entry of the returned list, while auth keeps only the code.
 */
package com.symelia.video.ui.main

import arrow.core.Either
import app.repository.RemoteDataSource
import app.core.AppSchedulers
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.CheckUpdateInfo
import io.reactivex.Flowable
import io.reactivex.functions.Function

class MainRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {
    //检查更新
    fun checkUpdate(): Flowable<Either<ApiError, CheckUpdateInfo>> {
        // This subscribeOn is closest to the source, so in RxJava it decides where the request
        // runs, even though the repository adds its own subscribeOn later.
        return serviceManager.messageService.getNewestVersion().subscribeOn(AppSchedulers.ioScheduler).map(CheckUpdateMapper)
    }

    object CheckUpdateMapper :
        Function<BaseResp<List<CheckUpdateInfo>>, Either<ApiError, CheckUpdateInfo>> {
        override fun apply(result: BaseResp<List<CheckUpdateInfo>>): Either<ApiError, CheckUpdateInfo> {
            return if (result.code != 1) {
                Either.left(ApiError.ErrorText(result.msg))
            } else {
                // first() throws NoSuchElementException when data is an empty list, so a code-1
                // response with no entries errors the stream instead of yielding a Left.
                Either.right(result.data.first())
            }
        }
    }

    //检查授权
    fun getAuth(): Flowable<Either<ApiError, Int>> {
        return serviceManager.videoService.requestAuth().map(AuthMapper)
    }

    //授权
    object AuthMapper : Function<BaseResp<String?>, Either<ApiError, Int>> {
        override fun apply(result: BaseResp<String?>): Either<ApiError, Int> {
            return if (result.code != 1) {
                Either.left(ApiError.ErrorText(result.msg))
            } else {
                // The Right value is the code itself, which is always 1 on this branch; the
                // response string is dropped.
                Either.right(result.code)
            }
        }
    }
}
