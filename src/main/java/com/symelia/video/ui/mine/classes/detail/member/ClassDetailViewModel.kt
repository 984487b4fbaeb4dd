package com.symelia.video.ui.mine.classes.detail.member

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.symelia.video.common.PublishResult
import com.symelia.video.classes.ClassesRepository
import com.symelia.video.error.ApiError
import com.symelia.video.error.wrapper
import com.symelia.video.model.bean.ClassShareInfoBean
import com.symelia.video.model.resp.ClassesDetailResp
import com.symelia.video.prefs.DataRepository
import com.symelia.video.viewmodel.publish.PublishClassViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.functions.Function

class ClassDetailViewModel(
    private val repository: ClassesRepository,
    val remoteRepository: DataRepository
) : f.b.a.c.c.c_2() {

    /**
     * Built while this object is still being constructed, so fields declared below are not yet
     * initialized when it receives this.
     */
    val detailHelper = PublishClassViewModel(remoteRepository, this)
    private val _classDetail = MutableLiveData<ClassesDetailResp>()
    private val _shareInfo = MutableLiveData<ClassShareInfoBean>()

    val classDetail: LiveData<ClassesDetailResp>
        get() = _classDetail

    val shareInfo: LiveData<ClassShareInfoBean>
        get() = _shareInfo

    /**
     * Emits a cancelled result first, then the mapped response. A failure leaves any earlier
     * classDetail value in place.
     */
    private fun loadClassDetail(id: Long) {
        repository
            .loadClassesDetail(id)
            .compose(wrapper())
            .map(ClassesDetailMapper)
            .startWith(PublishResult.factory.cancelled())
            .onErrorReturn(ClassesDetailErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                // only a successful result updates the detail
                when (result) {
                    is PublishResult.Idle -> Unit
                    is PublishResult.Loading -> Unit
                    is PublishResult.Success -> _classDetail.value = result.data
                }
            }
    }

    /**
     * Each startWith prepends, so idle is emitted before cancelled, then the response.
     * onErrorReturn comes after both, so an upstream error becomes a failure result instead of
     * reaching subscribe, which has no error handler.
     */
    private fun loadShareInfo(id: Long) {
        repository
            .loadClassShare(id)
            .compose(wrapper())
            .map(ShareInfoMapper)
            .startWith(PublishResult.factory.cancelled())
            .startWith(PublishResult.factory.idle())
            .onErrorReturn(ShareInfoErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is PublishResult.Idle -> Unit
                    is PublishResult.Loading -> Unit
                    is PublishResult.Success -> _shareInfo.value = result.data
                }
            }
    }

    /**
     * Only the id of the parcelled "data" detail is used, and both requests fetch fresh data.
     * Without it nothing loads, and setTop and setNoInterrupt do nothing.
     */
    fun initFromBundle(arguments: Bundle?) {
        arguments?.let {
            val d = it.getParcelable<ClassesDetailResp>("data")
            if (d != null) {
                loadClassDetail(d.class_info.id)
                loadShareInfo(d.class_info.id)
            }
        }
    }

    /**
     * Sends 1 to pin and 2 to unpin. Does nothing until a class detail has loaded. The result is
     * only logged, and classDetail is not updated.
     */
    fun setTop(t: Boolean) {
        _classDetail.value?.class_info?.let {
            repository.loadMessageText(if (t) 1 else 2, it.id)
                .compose(wrapper())
                .map(MarkTopMapper)
                .startWith(PublishResult.factory.cancelled())
                .startWith(PublishResult.factory.idle())
                .onErrorReturn(MarkTopErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { result ->
                    when (result) {
                        is PublishResult.Idle -> Unit
                        is PublishResult.Loading -> Unit
                        is PublishResult.Success -> w.a.a.a("requestMakeTop -> $t")
                    }
                }
        }
    }

    /**
     * The codes are the reverse of setTop: 2 turns no-interrupt on and 1 turns it off. Like
     * setTop, it does nothing before the detail loads.
     */
    fun setNoInterrupt(t: Boolean) {
        _classDetail.value?.class_info?.let {
            repository.loadMessageCode(if (t) 2 else 1, it.id)
                .compose(wrapper())
                .map(PushMapper)
                .startWith(PublishResult.factory.cancelled())
                .startWith(PublishResult.factory.idle())
                .onErrorReturn(PushErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { result ->
                    when (result) {
                        is PublishResult.Idle -> Unit
                        is PublishResult.Loading -> Unit
                        is PublishResult.Success -> w.a.a.a("requestNoInterrupt -> $t")
                    }
                }
        }
    }

    /**
     * The c_2 branch becomes success and b_2 becomes failure, each carrying the value from a().
     * The other result mappers below follow the same rule.
     */
    private object ClassesDetailMapper : Function<c.a.a<ApiError, ClassesDetailResp>, PublishResult<ClassesDetailResp>> {
        override fun apply(either: c.a.a<ApiError, ClassesDetailResp>): PublishResult<ClassesDetailResp> {
            return when (either) {
                is c.a.a.c_2 -> PublishResult.factory.success(either.a())
                is c.a.a.b_2 -> PublishResult.factory.failure(either.a())
            }
        }
    }

    /**
     * Turns a stream error into a failure value so the stream completes normally. The other error
     * mappers do the same.
     */
    private object ClassesDetailErrorMapper : Function<Throwable, PublishResult<ClassesDetailResp>> {
        override fun apply(it: Throwable): PublishResult<ClassesDetailResp> {
            return PublishResult.factory.failure(it)
        }
    }

    private object MarkTopMapper : Function<c.a.a<ApiError, String>, PublishResult<String>> {
        override fun apply(either: c.a.a<ApiError, String>): PublishResult<String> {
            return when (either) {
                is c.a.a.c_2 -> PublishResult.factory.success(either.a())
                is c.a.a.b_2 -> PublishResult.factory.failure(either.a())
            }
        }
    }

    private object MarkTopErrorMapper : Function<Throwable, PublishResult<String>> {
        override fun apply(it: Throwable): PublishResult<String> {
            return PublishResult.factory.failure(it)
        }
    }

    private object PushMapper : Function<c.a.a<ApiError, String>, PublishResult<String>> {
        override fun apply(either: c.a.a<ApiError, String>): PublishResult<String> {
            return when (either) {
                is c.a.a.c_2 -> PublishResult.factory.success(either.a())
                is c.a.a.b_2 -> PublishResult.factory.failure(either.a())
            }
        }
    }

    private object PushErrorMapper : Function<Throwable, PublishResult<String>> {
        override fun apply(it: Throwable): PublishResult<String> {
            return PublishResult.factory.failure(it)
        }
    }

    private object ShareInfoMapper : Function<c.a.a<ApiError, ClassShareInfoBean>, PublishResult<ClassShareInfoBean>> {
        override fun apply(either: c.a.a<ApiError, ClassShareInfoBean>): PublishResult<ClassShareInfoBean> {
            return when (either) {
                is c.a.a.c_2 -> PublishResult.factory.success(either.a())
                is c.a.a.b_2 -> PublishResult.factory.failure(either.a())
            }
        }
    }

    private object ShareInfoErrorMapper : Function<Throwable, PublishResult<ClassShareInfoBean>> {
        override fun apply(it: Throwable): PublishResult<ClassShareInfoBean> {
            return PublishResult.factory.failure(it)
        }
    }
}
