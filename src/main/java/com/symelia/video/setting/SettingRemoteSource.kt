/*
 * Wraps two ServiceManager calls as Observables that emit Either results, subscribing on the app's
 * IO scheduler. The dynamic-menu call always maps to a Right, while the update check maps to Left
 * or Right depending on the response code. Errors raised by the stream itself pass through map
 * unchanged rather than becoming a Left.
 */
package com.symelia.video.setting

import app.repository.RemoteDataSource
import app.core.AppSchedulers
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.DynamicMenuDataItem
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.CheckUpdateInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

class SettingRemoteSource(private val serviceManager: ServiceManager) : RemoteDataSource {
    fun getDynamicMenus(): Observable<Either<ApiError, List<DynamicMenuDataItem>>> {
        return serviceManager.userService.getDynamicMenu().toObservable().subscribeOn(AppSchedulers.ioScheduler)
            .map<Either<ApiError, List<DynamicMenuDataItem>>>(DynamicMenuMapper)
    }

    fun getCheckUpdates(): Observable<Either<ApiError, List<CheckUpdateInfo>?>> {
        return serviceManager.messageService.getNewestVersion().toObservable().subscribeOn(AppSchedulers.ioScheduler)
            .map<Either<ApiError, List<CheckUpdateInfo>?>>(CheckUpdateMapper)
    }

    private object DynamicMenuMapper : Function<List<DynamicMenuDataItem>, Either<ApiError, List<DynamicMenuDataItem>>> {
        override fun apply(dynamicMenusHttpResult: List<DynamicMenuDataItem>): Either<ApiError, List<DynamicMenuDataItem>> {
            // No checks happen here; the list is wrapped as given.
            return Either.right(dynamicMenusHttpResult)
        }
    }

    // A response code other than 1 is reported as an error carrying the server message
    private object CheckUpdateMapper : Function<BaseResp<List<CheckUpdateInfo>>, Either<ApiError, List<CheckUpdateInfo>?>> {
        override fun apply(checkUpdatesHttpResult: BaseResp<List<CheckUpdateInfo>>): Either<ApiError, List<CheckUpdateInfo>?> {
            // For example code 0 emits Left(ErrorText(msg)) and code 1 emits Right(data); the
            // Right type is nullable, so data is passed on without a null check.
            return if (checkUpdatesHttpResult.code != 1) Either.left(
                ApiError.ErrorText(checkUpdatesHttpResult.msg)
            ) else Either.right(checkUpdatesHttpResult.data)
        }
    }

}
