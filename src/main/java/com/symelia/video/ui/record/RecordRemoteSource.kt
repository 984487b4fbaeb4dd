/*
 * Calls the user service for four kinds of records and turns each BaseResp envelope into an
 * Either. A code of 1 gives Right with the payload. Any other code gives Left with an
 * ApiError.ErrorText built from the message. The repository adds schedulers to three of these
 * Flowables; only the feedback query sets its own io and main schedulers here. Each public method
 * has its own private mapper object, and all of them use the same logic.
 */
package com.symelia.video.ui.record

import app.core.AppSchedulers
import app.core.RxSchedulers
import app.repository.RemoteDataSource
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.CoinSendRecordEntity
import com.symelia.video.model.bean.DetailCoinInfoBean
import com.symelia.video.model.bean.LeaveRecordItem
import com.symelia.video.model.bean.SchoolFeedbackRecordItem
import com.symelia.video.model.resp.BaseResp
import io.reactivex.Flowable
import io.reactivex.functions.Function

class RecordRemoteSource(private val serviceManager: ServiceManager) : RemoteDataSource {

    /**
     * recordCategoryIdentifier may be null and is passed to getCoinSendLog unchanged. The page
     * number is not checked.
     */
    fun fetchCoinSendRecords(pageNumber: Int, recordCategoryIdentifier: Int?): Flowable<Either<ApiError, List<CoinSendRecordEntity>>> =
        serviceManager
            .userService
            .getCoinSendLog(pageNumber, recordCategoryIdentifier).map(CoinSendRecordMapper)

    /**
     * Requests the parent-side leave records without class, reason or date filters.
     */
    fun fetchLeaveRecords(): Flowable<Either<ApiError, List<LeaveRecordItem>>> =
        serviceManager
            .userService.getLeaveRecordList(isParent = 1).map(LeaveRecordMapper)

    /**
     * Handles the envelope the same way as the coin-send query, but the score log needs a non-null
     * category.
     */
    fun fetchCoinDetails(pageNumber: Int, recordCategoryIdentifier: Int): Flowable<Either<ApiError, List<DetailCoinInfoBean>>> =
        serviceManager
            .userService.getScoreLog(pageNumber, recordCategoryIdentifier).map(CoinDetailMapper)

    fun fetchSchoolFeedbackRecords(): Flowable<Either<ApiError, List<SchoolFeedbackRecordItem>>> {
        // subscribeOn and observeOn come before map, so SchoolFeedbackRecordMapper runs on the
        // main scheduler.
        return serviceManager
            .userService.searchFeedbackRecords("").subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler).map(SchoolFeedbackRecordMapper)
    }

    /**
     * Only code 1 counts as success. For example, code 0 and code -1 both become
     * Left(ErrorText(msg)), and the payload is dropped.
     */
    private object CoinDetailMapper : Function<BaseResp<List<DetailCoinInfoBean>>, Either<ApiError, List<DetailCoinInfoBean>>> {

        override fun apply(response: BaseResp<List<DetailCoinInfoBean>>): Either<ApiError, List<DetailCoinInfoBean>> =
            if (response.code != 1) {
                Either.left(ApiError.ErrorText(response.msg))
            } else {
                Either.right(response.data)
            }
    }

    /**
     * The same code-1 rule, applied to feedback records.
     */
    private object SchoolFeedbackRecordMapper : Function<BaseResp<List<SchoolFeedbackRecordItem>>, Either<ApiError, List<SchoolFeedbackRecordItem>>> {

        override fun apply(response: BaseResp<List<SchoolFeedbackRecordItem>>): Either<ApiError, List<SchoolFeedbackRecordItem>> =
            if (response.code != 1) {
                Either.left(ApiError.ErrorText(response.msg))
            } else {
                Either.right(response.data)
            }
    }

    /**
     * The same code-1 rule, applied to leave records.
     */
    private object LeaveRecordMapper : Function<BaseResp<List<LeaveRecordItem>>, Either<ApiError, List<LeaveRecordItem>>> {

        override fun apply(response: BaseResp<List<LeaveRecordItem>>): Either<ApiError, List<LeaveRecordItem>> =
            if (response.code != 1) {
                Either.left(ApiError.ErrorText(response.msg))
            } else {
                Either.right(response.data)
            }
    }

    /**
     * Used by fetchCoinSendRecords, which the view model's record types 1, 3 and 4 and its
     * fallback type all go through.
     */
    private object CoinSendRecordMapper : Function<BaseResp<List<CoinSendRecordEntity>>, Either<ApiError, List<CoinSendRecordEntity>>> {

        override fun apply(response: BaseResp<List<CoinSendRecordEntity>>): Either<ApiError, List<CoinSendRecordEntity>> =
            if (response.code != 1) {
                Either.left(ApiError.ErrorText(response.msg))
            } else {
                Either.right(response.data)
            }
    }

}
