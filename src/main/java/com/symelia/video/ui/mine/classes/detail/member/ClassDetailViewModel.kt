/*
 * Drives a class detail screen: it takes the class id from the opening bundle, fetches the class
 * detail and its share info into two LiveData fields, and sends the top and send-status flags for
 * the loaded class. Every request uses one Rx chain. After compose(create()) each item is an
 * Either, which a private mapper object turns into a LoadResult. Placeholder results are then
 * prepended, thrown errors become failures, and AutoDispose ties the subscription to this view
 * model. Only success results change state or write a log line. The two setters read the class id
 * from classDetail, so they do nothing until a detail load has succeeded.
 */
package com.symelia.video.ui.mine.classes.detail.member

import arrow.core.Either
import timber.log.Timber
import app.lifecycle.SimpleLifecycleViewModel
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.symelia.video.common.LoadResult
import com.symelia.video.classes.ClassesRepository
import com.symelia.video.error.ApiError
import com.symelia.video.error.create
import com.symelia.video.model.bean.ClassShareInfoBean
import com.symelia.video.model.resp.ClassesDetailResp
import com.symelia.video.prefs.DataRepository
import com.symelia.video.viewmodel.publish.PublishClassViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.functions.Function

class ClassDetailViewModel(
    private val repository: ClassesRepository,
    val remoteRepository: DataRepository
) : SimpleLifecycleViewModel() {

    val detailHelper = PublishClassViewModel(remoteRepository, this)
    /**
     * This is set only from a subscribe callback on success. It stays empty until the first detail
     * request succeeds, and while it is empty setTop and setNoInterrupt send nothing.
     */
    private val _classDetail = MutableLiveData<ClassesDetailResp>()
    private val _shareInfo = MutableLiveData<ClassShareInfoBean>()

    val classDetail: LiveData<ClassesDetailResp>
        get() = _classDetail

    val shareInfo: LiveData<ClassShareInfoBean>
        get() = _shareInfo

    /**
     * The subscriber ignores the prepended cancelled result and any failure, so a failed load
     * leaves the previous detail value unchanged.
     */
    private fun loadClassDetail(id: Long) {
        repository
            .loadClassesDetail(id)
            .compose(create())
            .map(ClassesDetailMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(ClassesDetailErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                // only a successful result updates the detail
                when (result) {
                    is LoadResult.Idle -> Unit
                    is LoadResult.Loading -> Unit
                    is LoadResult.Success -> _classDetail.value = result.data
                    else -> Unit
                }
            }
    }

    /**
     * This uses the same chain as loadClassDetail, with two startWith calls. Each startWith
     * prepends, so the stream emits idle, then cancelled, then the mapped response. An upstream
     * error becomes one failure after those two items, and only a success sets shareInfo.
     */
    private fun loadShareInfo(id: Long) {
        repository
            .loadClassShare(id)
            .compose(create())
            .map(ShareInfoMapper)
            .startWith(LoadResult.cancelled())
            .startWith(LoadResult.idle())
            .onErrorReturn(ShareInfoErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is LoadResult.Idle -> Unit
                    is LoadResult.Loading -> Unit
                    is LoadResult.Success -> _shareInfo.value = result.data
                    else -> Unit
                }
            }
    }

    /**
     * Only class_info.id is read from the ClassesDetailResp parceled under "data". Both detail and
     * share info are then fetched again rather than publishing the parceled object. A null bundle
     * or a missing entry starts no request.
     */
    fun initFromBundle(arguments: Bundle?) {
        arguments?.let {
            val d = it.getParcelable<ClassesDetailResp>("data")
            if (d != null) {
                // The two loads run independently; neither waits for the other, and their results
                // may arrive in either order.
                loadClassDetail(d.class_info.id)
                loadShareInfo(d.class_info.id)
            }
        }
    }

    /**
     * Sends 1 when top is true and 2 when it is false; for example, setTop(false) for class 42
     * calls setCircleTop(2, 42). On success the result is only logged, and classDetail is not
     * updated.
     */
    fun setTop(top: Boolean) {
        _classDetail.value?.class_info?.let {
            repository.setCircleTop(if (top) 1 else 2, it.id)
                .compose(create())
                .map(MarkTopMapper)
                .startWith(LoadResult.cancelled())
                .startWith(LoadResult.idle())
                .onErrorReturn(MarkTopErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { result ->
                    when (result) {
                        is LoadResult.Idle -> Unit
                        is LoadResult.Loading -> Unit
                        is LoadResult.Success -> Timber.d("requestMakeTop -> $top")
                        else -> Unit
                    }
                }
        }
    }

    /**
     * The mapping is the reverse of setTop: noInterrupt true sends 2 and false sends 1. As with
     * setTop, nothing is sent before a detail has loaded, and the result is only logged.
     */
    fun setNoInterrupt(noInterrupt: Boolean) {
        _classDetail.value?.class_info?.let {
            repository.setCircleSendStatus(if (noInterrupt) 2 else 1, it.id)
                .compose(create())
                .map(PushMapper)
                .startWith(LoadResult.cancelled())
                .startWith(LoadResult.idle())
                .onErrorReturn(PushErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { result ->
                    when (result) {
                        is LoadResult.Idle -> Unit
                        is LoadResult.Loading -> Unit
                        is LoadResult.Success -> Timber.d("requestNoInterrupt -> $noInterrupt")
                        else -> Unit
                    }
                }
        }
    }

    /**
     * The Right branch becomes success and Left becomes failure, each carrying its value.
     * The other result mappers below follow the same rule.
     */
    private object ClassesDetailMapper : Function<Either<ApiError, ClassesDetailResp>, LoadResult<ClassesDetailResp>> {
        override fun apply(either: Either<ApiError, ClassesDetailResp>): LoadResult<ClassesDetailResp> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    /**
     * Turns a Throwable that reaches onErrorReturn into one failure item, after which the stream
     * completes. The subscribe lambda has no error callback, so it receives the error only as this
     * normal item, which it ignores.
     */
    private object ClassesDetailErrorMapper : Function<Throwable, LoadResult<ClassesDetailResp>> {
        override fun apply(it: Throwable): LoadResult<ClassesDetailResp> {
            return LoadResult.failure(it)
        }
    }

    private object MarkTopMapper : Function<Either<ApiError, String>, LoadResult<String>> {
        override fun apply(either: Either<ApiError, String>): LoadResult<String> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    private object MarkTopErrorMapper : Function<Throwable, LoadResult<String>> {
        override fun apply(it: Throwable): LoadResult<String> {
            return LoadResult.failure(it)
        }
    }

    private object PushMapper : Function<Either<ApiError, String>, LoadResult<String>> {
        override fun apply(either: Either<ApiError, String>): LoadResult<String> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    private object PushErrorMapper : Function<Throwable, LoadResult<String>> {
        override fun apply(it: Throwable): LoadResult<String> {
            return LoadResult.failure(it)
        }
    }

    private object ShareInfoMapper : Function<Either<ApiError, ClassShareInfoBean>, LoadResult<ClassShareInfoBean>> {
        override fun apply(either: Either<ApiError, ClassShareInfoBean>): LoadResult<ClassShareInfoBean> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    private object ShareInfoErrorMapper : Function<Throwable, LoadResult<ClassShareInfoBean>> {
        override fun apply(it: Throwable): LoadResult<ClassShareInfoBean> {
            return LoadResult.failure(it)
        }
    }
}
