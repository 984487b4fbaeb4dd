package com.symelia.video.hire

import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.common.Result
import com.symelia.video.model.bean.AgentHireItem
import f.y.a.d_2

/**
 * 招聘列表 ViewModel .
 **/
class HireListViewModel(private val repository: HireListRepository) : f.b.a.c.c.c_2() {
  /**
   * Seeded with initial() so a current state exists before any load; every branch below copies it
   * rather than building a new one.
   */
  private val mViewStateSubject: h.a.h0.a<HireListViewState> =
      h.a.h0.a.f0(HireListViewState.initial())

  fun viewStates(): h.a.m_2<HireListViewState> = mViewStateSubject.G()

  /**
   * showProgressBar only affects isLoading in the in-flight state; pass false to reload without a
   * spinner.
   */
  fun loadHireList(showProgressBar: Boolean = true) {
    repository.getHireList()
        .h(ResultFactory.create())
        .v(HireListResultMapper)
        .G(Result.cancelled())
        .E(HireListErrorMapper)
        .e(d_2.a(this))
        .b {
          // Each branch resets the fields it doesn't set, so an old error or event never carries
          // into the next state.
          when (it) {
            is Result.InFlight -> {
              val state = mViewStateSubject.g0()
                  ?: throw NullPointerException(
                      "BehaviorSubject<${HireListViewState::class.java}> not contain value."
                  )
              mViewStateSubject.onNext(
                  state.copy(isLoading = showProgressBar, throwable = null, uiEvent = null)
              )
            }

            is Result.Failure -> {
              val state = mViewStateSubject.g0()
                  ?: throw NullPointerException(
                      "BehaviorSubject<${HireListViewState::class.java}> not contain value."
                  )
              mViewStateSubject.onNext(
                  state.copy(isLoading = false, throwable = it.error, uiEvent = null)
              )
            }

            is Result.Success -> {
              val state = mViewStateSubject.g0()
                  ?: throw NullPointerException(
                      "BehaviorSubject<${HireListViewState::class.java}> not contain value."
                  )
              mViewStateSubject.onNext(
                  state.copy(isLoading = false, throwable = null,
                      uiEvent = if (it.data.isEmpty())
                        HireListUiEvent.NoHires
                      else
                        HireListUiEvent.DataLoadSuccess(it.data))
              )
            }
          }
        }
  }

  object HireListResultMapper :
      h.a.b0.f_2<c.a.a<ApiError, List<AgentHireItem>>, Result<List<AgentHireItem>>> {
    /**
     * No else branch: the when is exhaustive over these two subclasses.
     */
    override fun apply(either: c.a.a<ApiError, List<AgentHireItem>>): Result<List<AgentHireItem>> =
        when (either) {
          is c.a.a.c_2 -> Result.success(either.a())
          is c.a.a.b_2 -> Result.failure(either.a())
        }
  }

  object HireListErrorMapper : h.a.b0.f_2<Throwable, Result<List<AgentHireItem>>> {
    override fun apply(it: Throwable): Result<List<AgentHireItem>> = Result.failure(it)
  }
}
