/*
 * Gives the view model the record queries of RecordRemoteSource. For three of them it subscribes
 * upstream on the io scheduler and delivers on the ui scheduler. DataSourcePair holds the local
 * source passed in, but no method here reads it.
 */
package com.symelia.video.ui.record

import app.core.RxSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.CoinSendRecordEntity
import com.symelia.video.model.bean.DetailCoinInfoBean
import com.symelia.video.model.bean.LeaveRecordItem
import com.symelia.video.model.bean.SchoolFeedbackRecordItem
import io.reactivex.Flowable

class RecordRepository(remoteDataSource: RecordRemoteSource, localDataSource: RecordListComponent) : DataSourcePair<RecordRemoteSource, RecordListComponent>(remoteDataSource, localDataSource) {

    /**
     * The category defaults to null, so fetchCoinSendRecords(1) sends null as the category.
     */
    fun fetchCoinSendRecords(pageNumber: Int, recordCategoryIdentifier: Int? = null): Flowable<Either<ApiError, List<CoinSendRecordEntity>>> =
        remoteDataSource
            .fetchCoinSendRecords(pageNumber, recordCategoryIdentifier)
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.ui)

    fun fetchLeaveRecords(): Flowable<Either<ApiError, List<LeaveRecordItem>>> =
        remoteDataSource
            .fetchLeaveRecords()
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.ui)

    fun fetchCoinDetails(pageNumber: Int, recordCategoryIdentifier: Int): Flowable<Either<ApiError, List<DetailCoinInfoBean>>> =
        remoteDataSource
            .fetchCoinDetails(pageNumber, recordCategoryIdentifier)
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.ui)

    /**
     * Returned as it is, because the remote source already sets the schedulers for this query.
     */
    fun fetchSchoolFeedbackRecords(): Flowable<Either<ApiError, List<SchoolFeedbackRecordItem>>> =
        remoteDataSource.fetchSchoolFeedbackRecords()

}
