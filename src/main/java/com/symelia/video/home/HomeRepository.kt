/*
 * Repository that exposes the remote company fetch with its threading fixed, pairing the remote
 * source with a MapFragmentMarker as the local source.
 */
package com.symelia.video.home

import app.core.RxSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.CompanyInfoBean
import io.reactivex.Observable

class HomeRepository(
    remoteDataSource: HomeRemoteDataSource,
    localDataSource: MapFragmentMarker
) : DataSourcePair<HomeRemoteDataSource, MapFragmentMarker>(remoteDataSource, localDataSource) {

    /**
     * subscribeOn makes the service call run on the io scheduler. observeOn delivers each Either
     * to subscribers on the ui scheduler.
     */
    fun fetchCompanies(): Observable<Either<ApiError, List<CompanyInfoBean>>> =
        remoteDataSource.fetchCompanyInfo()
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.ui)
}
