/*
 * Loads a class's detail for a stored id and publishes it through LiveData. setClassesId must run
 * before loadDetail, which turns the repository's Either results into LoadResult values and keeps
 * only successes. A separate view-state stream begins at the initial state.
 */
package com.symelia.video.ui.mine.classes.detail

import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import app.lifecycle.SimpleLifecycleViewModel
import com.uber.autodispose.AutoDispose
import androidx.lifecycle.LiveData
import com.symelia.video.error.ApiError
import com.symelia.video.error.create
import com.symelia.video.common.LoadResult
import androidx.lifecycle.MutableLiveData
import com.symelia.video.model.resp.ClassesDetailResp

class ClassDetailMainViewModel(
        private val repository: ClassesDetailRepository2) : SimpleLifecycleViewModel() {
    private val detailLiveData = MutableLiveData<ClassesDetailResp>()

    fun getDetailLiveData(): LiveData<ClassesDetailResp> = detailLiveData

    /**
     * A null or negative id makes loadDetail do nothing; for example -1 sends no request at all.
     */
    private var classesId: Long? = null

    fun getClassesId(): Long? {
        return classesId
    }

    fun setClassesId(classesId: Long?) {
        this.classesId = classesId
    }

    /**
     * BehaviorSubject replays the latest state to each new subscriber, and hide() stops callers
     * from pushing states of their own.
     */
    private val viewStateSubject: BehaviorSubject<ClassDetailMainViewState> =
            BehaviorSubject.createDefault(ClassDetailMainViewState.initial())

    val viewStateStream: Observable<ClassDetailMainViewState>
        get() = viewStateSubject.hide()
    fun loadDetail() {
        classesId?.let {
            if (it >= 0) {
                // Cancelled is emitted before any response and then ignored below; onErrorReturn
                // turns a thrown error into one Failure that ends the stream, so subscribe needs
                // no error handler; AutoDispose ends the subscription with this view model's
                // lifecycle.
                repository
                        .getClassDetail(it)
                        .compose(create())
                        .map(EitherToEventMapper)
                        .startWith(LoadResult.cancelled())
                        .onErrorReturn(ThrowableToEventMapper)
                        .`as`(AutoDispose.autoDisposable(this))
                        .subscribe {
                            when (it) {
                                is LoadResult.Loading -> Unit
                                is LoadResult.Cancelled -> Unit
                                is LoadResult.Failure -> Unit
                                is LoadResult.Success -> {
                                    // Only Success reaches the LiveData, so a failure leaves the
                                    // previous detail in place; LiveData's value setter must run
                                    // on the main thread.
                                    detailLiveData.value = it.data
                                }
                                else -> Unit
                            }
                        }
            }
        }

    }

    private object EitherToEventMapper : Function<Either<ApiError, ClassesDetailResp>, LoadResult<ClassesDetailResp>> {
        override fun apply(either: Either<ApiError, ClassesDetailResp>): LoadResult<ClassesDetailResp> {
            // Right carries the detail and becomes Success; Left carries the API error and becomes
            // Failure.
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    private object ThrowableToEventMapper : Function<Throwable, LoadResult<ClassesDetailResp>> {
        override fun apply(it: Throwable): LoadResult<ClassesDetailResp> {
            return LoadResult.failure(it)
        }
    }
}
