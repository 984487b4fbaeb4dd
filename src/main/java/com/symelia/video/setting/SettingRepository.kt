/*
 * Forwards the remote source's menu and update-check streams, moving their emissions to the UI
 * scheduler so subscribers can update views.
 */
package com.symelia.video.setting

import app.core.RxSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.DynamicMenuDataItem
import com.symelia.video.model.resp.CheckUpdateInfo
import io.reactivex.Observable

class SettingRepository(
    remoteDataSource: SettingRemoteSource,
    localDataSource: SettingLocalSource
) : DataSourcePair<SettingRemoteSource, SettingLocalSource>(remoteDataSource, localDataSource) {

    fun getDynamicMenus(): Observable<Either<ApiError, List<DynamicMenuDataItem>>> {
        // Emissions switch to RxSchedulers.ui only after the remote request and its mapper have
        // run.
        return remoteDataSource.getDynamicMenus().subscribeOn(
            RxSchedulers.ioScheduler
        )
            .observeOn(RxSchedulers.ui)
    }

    fun getCheckUpdates(): Observable<Either<ApiError, List<CheckUpdateInfo>?>> {
        return remoteDataSource.getCheckUpdates().subscribeOn(
            RxSchedulers.ioScheduler
        )
            .observeOn(RxSchedulers.ui)
    }
}
