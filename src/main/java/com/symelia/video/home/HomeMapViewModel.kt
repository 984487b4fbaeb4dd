/*
 * Loads the company list for the home map screen and publishes the screen state through a
 * BehaviorSubject. loadCompanies runs the repository request and turns every outcome into a
 * LoadResult. Each result is mapped onto a new HomeMapViewState copied from the current one. On
 * success, the fetched companies replace companyList before the new state is emitted, so an
 * observer reacting to that state reads the fresh list.
 */
package com.symelia.video.home

import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import arrow.core.Either
import com.symelia.video.model.bean.CompanyInfoBean
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class HomeMapViewModel(private val repository: HomeRepository) : SimpleLifecycleViewModel() {

    /**
     * Seeded with the initial state, so there is a current value to copy from the start.
     */
    private val viewStateSubject: BehaviorSubject<HomeMapViewState> =
        BehaviorSubject.createDefault(HomeMapViewState.initial())

    /**
     * New subscribers get the latest state at once. An equal state is not repeated, since
     * HomeMapViewState is a data class compared by value.
     */
    fun observeViewState(): Observable<HomeMapViewState> = viewStateSubject.hide().distinctUntilChanged()

    val companyList: ArrayList<CompanyInfoBean> = ArrayList<CompanyInfoBean>()

    /**
     * Each call starts a new subscription, disposed by AutoDispose with this view model's
     * lifecycle. startWith emits Cancelled first, which serves as the loading signal.
     * onErrorReturn turns a stream error into a Failure instead of ending the stream with an
     * error.
     */
    fun loadCompanies() {
        repository.fetchCompanies()
            .compose(ResultFactory.create())
            .map(EitherToResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(ThrowableToResultMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is LoadResult.Cancelled -> {
                        val viewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${HomeMapViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(viewState.copy(isLoading = true, throwable = null, uiEvent = null))
                    }
                    is LoadResult.Failure -> {
                        val viewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${HomeMapViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            viewState.copy(
                                isLoading = false,
                                throwable = it.error,
                                uiEvent = null
                            )
                        )
                    }

                    is LoadResult.Success -> {
                        val viewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${HomeMapViewState::class.java}> not contain value.")
                        // The list is changed in place and only then is the state emitted.
                        companyList.clear();
                        companyList.addAll(it.data)
                        viewStateSubject.onNext(
                            viewState.copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = HomeEvent.HomeEventNone
                            )
                        )
                    }
                    else -> Unit
                }
            }
    }

    /**
     * Right carries the companies and becomes Success; Left carries the ApiError and becomes
     * Failure.
     */
    private object EitherToResultMapper :
        Function<Either<ApiError, List<CompanyInfoBean>>, LoadResult<List<CompanyInfoBean>>> {
        override fun apply(e: Either<ApiError, List<CompanyInfoBean>>): LoadResult<List<CompanyInfoBean>> =
            when (e) {
                is Either.Right -> LoadResult.success(e.b)
                is Either.Left -> LoadResult.failure<List<CompanyInfoBean>>(e.a)
            }
    }

    /**
     * Any thrown error becomes a Failure, so the subscriber handles it as a normal result.
     */
    private object ThrowableToResultMapper : Function<Throwable, LoadResult<List<CompanyInfoBean>>> {
        override fun apply(t: Throwable): LoadResult<List<CompanyInfoBean>> =
            LoadResult.failure<List<CompanyInfoBean>>(t)
    }
}
