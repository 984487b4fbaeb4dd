package com.symelia.video.integration.detail

import com.symelia.video.common.Result
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.IntegrationItem
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class IntegrationDetailViewModel(
    private val repository: LoginRepository
) : f.b.a.c.c.c_2() {
    /**
     * Seeded with the initial state, so value is never null and a new subscriber gets the latest
     * state at once.
     */
    private val mViewStateSubject = BehaviorSubject.createDefault(IntegrationDetailViewState.initial())
    fun getViewStates(): Observable<IntegrationDetailViewState> {
        // hide() stops callers from casting back to the subject and pushing states themselves.
        return mViewStateSubject.hide()
    }

    /**
     * Must be set before postIntegration; while it is null that call does nothing.
     */
    var integrationItem: IntegrationItem? = null

    fun postIntegration() {
        integrationItem?.let { integrationItem ->
            val itemId = integrationItem.id
            // startWith sits after map, so Loading is emitted first and never goes through
            // ResultMapper; onErrorReturn then turns a thrown error into a Failure after that
            // Loading.
            repository.postIntegration(itemId)
                .compose(ResultFactory.create())
                .map(ResultMapper)
                // emit a loading state before the request result arrives
                .startWith(Result.loading())
                .onErrorReturn(ErrorToResultMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { result ->
                    when (result) {
                        is Result.Success -> {
                            // The subject was created with a default, so the throw only satisfies
                            // the nullable type.
                            val s = mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${IntegrationDetailViewState::class.java}> not " +
                                "contain value.")
                            mViewStateSubject.onNext(s.copy(isLoading = false, throwable = null, uiEvent = UiEvent.DataLoadSuccess("提交成功")))
                        }
                        is Result.Failure -> {
                            val viewState = mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject<" +
                                "${IntegrationDetailViewState::class.java}> not contain value.")
                            // A failure clears any earlier event, so the state carries the error
                            // alone.
                            mViewStateSubject.onNext(viewState.copy(isLoading = false, throwable = result.error, uiEvent = null))
                        }
                        is Result.Loading -> {
                            val viewState = mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject<" +
                                "${IntegrationDetailViewState::class.java}> not contain value.")
                            // Loading drops any previous error and event, leaving only isLoading
                            // set.
                            mViewStateSubject.onNext(viewState.copy(isLoading = true, throwable = null, uiEvent = null))
                        }
                        else -> Unit
                    }
                }
        }
    }

    fun loadCompanyInfo(companyId: Long) {
        // The company id is appended as a query value, e.g. 42 gives
        // "pages/sell_company/info?id=42"; no loading state is emitted for this request.
        repository.getLiteQrCode("pages/sell_company/info?id=" + companyId)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { data ->
                when (data) {
                    is c.a.a.c_2 -> {
                        val viewState = mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject" +
                            "<${IntegrationDetailViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(viewState.copy(isLoading = false, throwable = null, uiEvent = UiEvent.QRCodeLoadSuccess(data.a())))
                    }
                    is c.a.a.b_2 -> {
                        val viewState = mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject" +
                            "<${IntegrationDetailViewState::class.java}> not contain value.")
                        // This failure is reported as a QRCodeLoadError event, not in throwable; a
                        // null message becomes "".
                        mViewStateSubject.onNext(viewState.copy(isLoading = false, throwable = null, uiEvent = UiEvent.QRCodeLoadError(data.a().localizedMessage ?: "")))
                    }
                }
            }
    }

    // right side becomes a success, left side (ApiError) a failure
    private object ResultMapper : Function<c.a.a<ApiError, List<Any>>, Result<List<Any>>> {
        /**
         * The when has no else branch, so these two subtypes must be the only ones.
         */
        override fun apply(either: c.a.a<ApiError, List<Any>>): Result<List<Any>> {
            return when (either) {
                is c.a.a.c_2 -> {
                    Result.success(either.a())
                }
                is c.a.a.b_2 -> {
                    Result.failure(either.a())
                }
            }
        }
    }

    private object ErrorToResultMapper : Function<Throwable, Result<List<Any>>> {
        /**
         * Errors thrown by the stream reach the subscriber's Failure branch; the stream still ends
         * after this item.
         */
        override fun apply(throwable: Throwable): Result<List<Any>> {
            return Result.failure(throwable)
        }
    }
}
