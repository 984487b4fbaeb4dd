package com.symelia.video.classes

import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.resp.CircleData
import com.symelia.video.model.resp.CircleDataResp
import f.y.a.d_2
import h.a.b0.f_2
import h.a.m_2

class ClassesViewModel(private val repository: ClassesRepository) : SimpleLifecycleViewModel() {

    /**
     * Built from ClassesViewState.initial(). Each branch below copies the latest state and throws
     * NullPointerException if none is held.
     */
    private val stateSubject: h.a.h0.a<ClassesViewState> = h.a.h0.a.f0(ClassesViewState.initial())

    private var circleId: String? = null

    /**
     * Stays "0" until the first successful load, then takes the type from the response.
     */
    var type: String = "0"

    private val circleList = ArrayList<CircleData>()

   /**
    * Returns the live list, not a copy. A successful load clears and refills it in place.
    */
   fun getCircleList(): ArrayList<CircleData> = circleList

    fun observeViewState(): m_2<ClassesViewState> {
        return stateSubject
            .G()
            .s()
    }

    /**
     * circleId is read at call time, so call setCircleId first.
     */
    fun loadCircleList() {
        val observable = repository
    .loadCircleList(circleId)
    .h(ResultFactory.create())
    .v(ResultToEventMapper.instance)
    .G(LoadResult.factory.cancelled())
    .E(ErrorToEventMapper.instance)
        observable
                .e(d_2.a(this))
                .b {
                    // Cancelled marks loading and clears error and event. Success and failure both
                    // end loading.
                    when (it) {
                        is LoadResult.Cancelled -> {
                            val state = stateSubject.g0()
                                    ?: throw NullPointerException("BehaviorSubject<${ClassesViewState::class.java}> not contain value.")
                            stateSubject.onNext(state.copy(isLoading = true, throwable = null, uiEvent = null))
                        }
                        is LoadResult.Success2 -> {
                            val state = stateSubject.g0()
                                    ?: throw NullPointerException("BehaviorSubject<${ClassesViewState::class.java}> not contain value.")
                            // A null or empty list keeps the previous entries instead of clearing
                            // them.
                            if ((it.data.lists != null) && it.data.lists.isNotEmpty()) {
                                getCircleList().clear()
                                val newData: ArrayList<CircleData> = it.data.lists;
                                getCircleList().addAll(newData)
                            }
                            // type is updated on every success, even when the list was left
                            // unchanged.
                            type = it.data.type
                            stateSubject.onNext(state.copy(isLoading = false, throwable = null, uiEvent = UiEvent.NoEvent))
                        }
                        is LoadResult.Failure2 -> {
                            val state = stateSubject.g0()
                                    ?: throw NullPointerException("BehaviorSubject<${ClassesViewState::class.java}> not contain value.")
                            // Failure stores the error and sets uiEvent back to null.
                            stateSubject.onNext(state.copy(isLoading = false, throwable = it.error, uiEvent = null))
                        }
                    }
                }
    }

    fun setCircleId(id: String?) {
        this.circleId = id
    }

    private class ResultToEventMapper : f_2<c.a.a<ApiError, CircleDataResp>, LoadResult<CircleDataResp>> {

        override fun apply(either: c.a.a<ApiError, CircleDataResp>): LoadResult<CircleDataResp> {
            return when (either) {
                is c.a.a.c_2 -> LoadResult.factory.success(either.a())
                is c.a.a.b_2 -> LoadResult.factory.failure(either.a())
            }
        }

        companion object {
            val instance = ResultToEventMapper()
        }

    }

    /**
     * Turns any Throwable into the same failure LoadResult an ApiError produces, so the subscriber
     * handles one shape for both.
     */
    private class ErrorToEventMapper : f_2<Throwable, LoadResult<CircleDataResp>> {

        override fun apply(throwable: Throwable): LoadResult<CircleDataResp> {
            return LoadResult.factory.failure(throwable)
        }

        companion object {
            val instance = ErrorToEventMapper()
        }

    }

}
