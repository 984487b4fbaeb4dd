/*
 * Keeps one view state in a BehaviorSubject seeded with initial() and exposes it read-only through
 * getViewStates(). postIntegration submits the id of integrationItem and turns the request into
 * loading, success or failure states. loadCompanyInfo requests a QR code for a company page and
 * reports the outcome through uiEvent alone. Every update copies the latest state, so fields an
 * update does not set carry over. Both subscriptions are scoped to this view model through
 * AutoDispose.
 */
package com.symelia.video.integration.detail

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.IntegrationItem
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class IntegrationDetailViewModel(
    private val repository: LoginRepository
) : SimpleLifecycleViewModel() {
    /**
     * Seeded with a value, so new subscribers get the current state at once, and the null checks
     * below only guard against an empty subject.
     */
    private val mViewStateSubject = BehaviorSubject.createDefault(IntegrationDetailViewState.initial())
    fun getViewStates(): Observable<IntegrationDetailViewState> {
        return mViewStateSubject.hide()
    }

    /**
     * Must be set before postIntegration; while it is null, that call does nothing.
     */
    var integrationItem: IntegrationItem? = null

    fun postIntegration() {
        integrationItem?.let { integrationItem ->
            val itemId = integrationItem.id
            // Emissions arrive as Loading first, then Success or Failure. onErrorReturn turns any
            // upstream error into a Failure, so the subscriber receives no onError.
            repository.postItem(itemId)
                .compose(ResultFactory.create())
                .map(ResultMapper)
                // emit a loading state before the request result arrives
                .startWith(LoadResult.loading())
                .onErrorReturn(ErrorToResultMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { result ->
                    when (result) {
                        is LoadResult.Success -> {
                            val s = mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${IntegrationDetailViewState::class.java}> not " +
                                "contain value.")
                            // The success payload is not used; only the fixed message is passed on
                            // as a DataLoadSuccess event.
                            mViewStateSubject.onNext(s.copy(isLoading = false, throwable = null, uiEvent = UiEvent.DataLoadSuccess("提交成功")))
                        }
                        is LoadResult.Failure -> {
                            val viewState = mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject<" +
                                "${IntegrationDetailViewState::class.java}> not contain value.")
                            // The error is kept in throwable and any earlier uiEvent is cleared.
                            mViewStateSubject.onNext(viewState.copy(isLoading = false, throwable = result.error, uiEvent = null))
                        }
                        is LoadResult.Loading -> {
                            val viewState = mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject<" +
                                "${IntegrationDetailViewState::class.java}> not contain value.")
                            mViewStateSubject.onNext(viewState.copy(isLoading = true, throwable = null, uiEvent = null))
                        }
                        else -> Unit
                    }
                }
        }
    }

    fun loadCompanyInfo(companyId: Long) {
        // The page path carries the id as a query. For example, companyId 42 becomes
        // "pages/sell_company/info?id=42".
        repository.getLiteQrCode("pages/sell_company/info?id=" + companyId)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { data ->
                when (data) {
                    is Either.Right -> {
                        val viewState = mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject" +
                            "<${IntegrationDetailViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(viewState.copy(isLoading = false, throwable = null, uiEvent = UiEvent.QRCodeLoadSuccess(data.b)))
                    }
                    is Either.Left -> {
                        val viewState = mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject" +
                            "<${IntegrationDetailViewState::class.java}> not contain value.")
                        // A failure here leaves throwable null and reports only through
                        // QRCodeLoadError. The message falls back to an empty string when the
                        // error has no localized message.
                        mViewStateSubject.onNext(viewState.copy(isLoading = false, throwable = null, uiEvent = UiEvent.QRCodeLoadError(data.a.localizedMessage ?: "")))
                    }
                }
            }
    }

    // right side becomes a success, left side (ApiError) a failure
    private object ResultMapper : Function<Either<ApiError, List<Any>>, LoadResult<List<Any>>> {
        override fun apply(either: Either<ApiError, List<Any>>): LoadResult<List<Any>> {
            return when (either) {
                is Either.Right -> {
                    LoadResult.success(either.b)
                }
                is Either.Left -> {
                    LoadResult.failure(either.a)
                }
            }
        }
    }

    /**
     * Any throwable raised upstream becomes a LoadResult.Failure carrying it.
     */
    private object ErrorToResultMapper : Function<Throwable, LoadResult<List<Any>>> {
        override fun apply(throwable: Throwable): LoadResult<List<Any>> {
            return LoadResult.failure(throwable)
        }
    }
}
