/*
 * Turns a request for the collected teacher list into a stream of view states held in a
 * BehaviorSubject. fetchCollectList pulls from the repository, maps each Either to a LoadResult,
 * prepends loading markers, turns stream errors into failures and reduces each LoadResult onto the
 * latest state. The UI observes viewStates, which replays the current state to each new
 * subscriber.
 */
package com.symelia.video.agentcollect

import com.symelia.video.error.create
import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.TeacherCollectInfo
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class TeacherCollectViewModel(
        private val repository: TeacherCollectRepository) : SimpleLifecycleViewModel() {

    /**
     * Seeded with the initial state so it holds a value for the reducer to copy from and for late
     * observers to receive.
     */
    private val viewStateSubject: BehaviorSubject<AgentCollectViewState> =
            BehaviorSubject.createDefault(AgentCollectViewState.initial())

    fun viewStates(): Observable<AgentCollectViewState> {

        return viewStateSubject.hide()
    }

    fun fetchCollectList() {

        // The startWith calls prepend in reverse order, so subscribers see idle first, then
        // cancelled (shown as loading), then the mapped results; onErrorReturn comes after them,
        // so an upstream error ends the stream with one Failure.
        repository.loadCollectedTeachers()
                .compose(create())
                .map(CollectResultMapper)
                .startWith(LoadResult.cancelled())
                .startWith(LoadResult.idle())
                .onErrorReturn(CollectErrorMapper)
                .`as`(AutoDispose.autoDisposable<LoadResult<List<TeacherCollectInfo>>>(this))
                .subscribe {

                    // Idle and any other LoadResult kinds leave the state unchanged.
                    when (it) {

                        is LoadResult.Cancelled -> {
                            val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${AgentCollectViewState::class.java}> not contain value.")
                            viewStateSubject.onNext(state.copy(
                                    isLoading = true,
                                    throwable = null,
                                    uiEvent = null))
                        }

                        is LoadResult.Failure -> {

                            val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${AgentCollectViewState::class.java}> not contain value.")
                            viewStateSubject.onNext(state.copy(
                                    isLoading = false,
                                    throwable = it.error,
                                    uiEvent = null))
                        }

                        is LoadResult.Success -> {

                            // Copies the data into a fresh list so the event does not share the
                            // emitted list instance.
                            val teachers = ArrayList<TeacherCollectInfo>()
                            teachers.addAll(it.data)
                            val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${AgentCollectViewState::class.java}> not contain value.")
                            viewStateSubject.onNext(state.copy(
                                    isLoading = false,
                                    throwable = null,
                                    uiEvent = CollectUiEvent.RequestDataSuccess(teachers)))
                        }
                        else -> Unit
                    }
                }
    }

}
