package com.symelia.video.ui.mine.classes.detail

import androidx.lifecycle.LiveData
import com.symelia.video.error.ApiError
import com.symelia.video.api.globalHandleError
import com.symelia.video.common.Result
import com.symelia.video.model.resp.ClassesDetailResp

class ClassDetailMainViewModel(
        private val repository: ClassesDetailRepository) : f.b.a.c.c.c_2() {
    private val detailLiveData = androidx.lifecycle.s_2<ClassesDetailResp>()

    fun getDetailLiveData(): LiveData<ClassesDetailResp> = detailLiveData

    /**
     * Null until set, and loadDetail does nothing while it is null.
     */
    private var classesId: Long? = null

    fun getClassesId(): Long? {
        return classesId
    }

    fun setClassesId(classesId: Long?) {
        this.classesId = classesId
    }

    private val viewStateSubject: h.a.h0.a<ClassDetailMainViewState> =
            h.a.h0.a.f0(ClassDetailMainViewState.initial())

    val viewStateStream: h.a.m_2<ClassDetailMainViewState>
        get() = viewStateSubject.G()
    fun loadDetail() {
        classesId?.let {
            // Negative ids, such as a -1 placeholder, are never requested.
            if (it >= 0) {
                repository
                        .loadClassesDetail(it)
                        .h(globalHandleError())
                        .v(EitherToEventMapper)
                        .G(Result.cancelled())
                        .E(ThrowableToEventMapper)
                        .e(f.y.a.d_2.a(this))
                        .b {
                            // Only a success updates the detail. Loading, cancellation and failure
                            // leave the last posted value in place.
                            when (it) {
                                is Result.Loading -> Unit
                                is Result.Cancelled -> Unit
                                is Result.Failure -> Unit
                                is Result.Success -> {
                                    detailLiveData.j(it.data)
                                }
                            }
                        }
            }
        }

    }

    /**
     * A server error becomes a failure result instead of a stream error, so it never reaches the
     * throwable handler.
     */
    private object EitherToEventMapper : h.a.b0.f_2<c.a.a<ApiError, ClassesDetailResp>, Result<ClassesDetailResp>> {
        override fun apply(either: c.a.a<ApiError, ClassesDetailResp>): Result<ClassesDetailResp> {
            return when (either) {
                is c.a.a.c_2 -> Result.success(either.a())
                is c.a.a.b_2 -> Result.failure(either.a())
            }
        }
    }

    /**
     * A thrown error also ends up as a failure result, which the subscriber ignores like any other
     * failure.
     */
    private object ThrowableToEventMapper : h.a.b0.f_2<Throwable, Result<ClassesDetailResp>> {
        override fun apply(it: Throwable): Result<ClassesDetailResp> {
            return Result.failure(it)
        }
    }
}
