/*
 * Drives a note list screen: loadNotes and praiseNote fetch from NoteRepository, turn each Either
 * or stream error into a LoadResult, and fold those results into one NoteListViewState held in a
 * BehaviorSubject that observeViewState exposes read-only. Each update copies the latest state, so
 * the subject must already hold a value. The notes field mirrors the last non-empty list loaded.
 */
package com.symelia.video.notelist

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.StudyNoteBean
import com.uber.autodispose.AutoDispose
import app.lifecycle.SimpleLifecycleViewModel
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

// Returns the subject's current value, or throws if it has none yet.
private inline fun <reified T : Any> BehaviorSubject<T>.getValueNotNull(): T =
    value ?: throw NullPointerException("BehaviorSubject<${T::class.java}> not contain value.")

class StudyNoteListViewModel(private val repository: NoteRepository) : SimpleLifecycleViewModel() {

    // Created with a default and only ever given onNext in this class, so getValueNotNull always
    // finds a value; each new observer first receives the latest state, including a uiEvent that
    // may already have been handled.
    private val viewStateSubject = BehaviorSubject.createDefault(NoteListViewState.initialState())

    // Replaced only when a load returns a non-empty list; an empty result leaves the previous
    // notes in place, so three old notes stay after a reload that returns none.
    val notes: ArrayList<StudyNoteBean> = ArrayList()
    // Must be set before loadNotes: null or negative makes loadNotes emit nothing at all, while 0
    // is fetched.
    var noteId: Long? = null
    // With refresh true the loading flag is set; a failure's throwable is kept either way.
    fun loadNotes(refresh: Boolean = true) {

        // Delivers a list outcome and clears the loading flag and any earlier error.
        fun setUserEvent(state: NoteListState) {
            viewStateSubject.onNext(viewStateSubject.getValueNotNull().copy(isLoading = false, throwable = null, uiEvent = state))
        }
        fun setLoadingEvent() {
            viewStateSubject.onNext(viewStateSubject.getValueNotNull().copy(isLoading = refresh, throwable = null, uiEvent = null))
        }
        fun fillViewState(throwable: Throwable) {
            viewStateSubject.onNext(viewStateSubject.getValueNotNull().copy(isLoading = false, throwable = throwable, uiEvent = null))
        }
        if (null == noteId || noteId!! < 0) {

        } else {
            // The second startWith prepends, so the stream emits idle, then cancelled, then the
            // mapped result; onErrorReturn sits after both, so an error thrown anywhere upstream
            // becomes one Failure and ends the stream.
            repository.getNotes(noteId!!)
                .compose(ResultFactory.create())
                .map(ListResultMapper)
                .startWith(LoadResult.cancelled()).startWith(LoadResult.idle())
                .onErrorReturn(ErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    // Cancelled serves as the start-of-load signal; any result other than these
                    // three is ignored.
                    when (it) {
                        is LoadResult.Cancelled -> {
                            setLoadingEvent()
                        }
                        is LoadResult.Failure -> {
                            fillViewState(it.error)
                        }
                        is LoadResult.Success -> {
                            if (it.data.isEmpty()) {
                                setUserEvent(NoteListState.Empty)
                            } else {
                                notes.clear()
                                notes.addAll(it.data)
                                setUserEvent(NoteListState.DataLoadSuccess(it.data))
                            }
                        }
                        else -> {}
                    }
                }
        }
    }

    fun praiseNote(noteId: Long, practice: Int) {
        repository.getNotePractice(noteId, practice)
        .map(PraiseResultMapper)
        .startWith(LoadResult.cancelled()).startWith(LoadResult.idle())
        .onErrorReturn(PraiseErrorMapper)
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe {
            // Every praise outcome, failure included, only resets loading, error and event, so the
            // praise result itself never reaches the view state.
            when (it) {
                is LoadResult.Cancelled -> {
                    viewStateSubject.onNext(viewStateSubject.getValueNotNull().copy(isLoading = false, throwable = null, uiEvent = null))
                }
                is LoadResult.Failure -> {
                    viewStateSubject.onNext(viewStateSubject.getValueNotNull().copy(isLoading = false, throwable = null, uiEvent = null))
                }
                is LoadResult.Success -> {
                    viewStateSubject.onNext(viewStateSubject.getValueNotNull().copy(isLoading = false, throwable = null, uiEvent = null))
                }
                else -> {}
            }
        }
    }

    fun observeViewState(): Observable<NoteListViewState> {
        // hide() returns a plain Observable, so callers cannot cast it back to the subject and
        // push states.
        return viewStateSubject.hide()
    }

    private object ListResultMapper : Function<Either<ApiError, List<StudyNoteBean>>, LoadResult<List<StudyNoteBean>>> {
        override fun apply(either: Either<ApiError, List<StudyNoteBean>>): LoadResult<List<StudyNoteBean>> {
            // Right carries the notes and Left the ApiError; both become a LoadResult so the one
            // subscriber handles either.
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    // Lets onErrorReturn turn a stream error into a Failure, since the subscriber has no onError
    // handler.
    private object ErrorMapper : Function<Throwable, LoadResult<List<StudyNoteBean>>> {
        override fun apply(it: Throwable): LoadResult<List<StudyNoteBean>> {
            return LoadResult.failure(it)
        }
    }

    // Same Either-to-LoadResult mapping as for the list, typed for the praise response.
    private object PraiseResultMapper : Function<Either<ApiError, List<Any?>>, LoadResult<List<Any?>>> {
        override fun apply(either: Either<ApiError, List<Any?>>): LoadResult<List<Any?>> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    private object PraiseErrorMapper : Function<Throwable, LoadResult<List<Any?>>> {
        override fun apply(it: Throwable): LoadResult<List<Any?>> {
            return LoadResult.failure(it)
        }
    }

}
