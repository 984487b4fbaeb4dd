/*
 * Turns repository calls into NoteListViewState updates and publishes them through a
 * BehaviorSubject that the screen observes. Each call's stream emits idle, then cancelled, then
 * the mapped result, because the later startWith is prepended first. Idle is ignored, and
 * cancelled marks the start of a request. Subscriptions are disposed through AutoDispose with this
 * view model as the scope. Every update copies the current state, so fields a branch doesn't set
 * keep their old values.
 */
package com.symelia.video.home.notelist

import com.symelia.video.common.LoadResult
import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.StudyNoteBean
import com.symelia.video.notelist.NoteListState
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class NoteListViewModel(
    private val repository: NoteRepository
) : SimpleLifecycleViewModel() {
    /**
     * The subject is seeded with initial(), so value is already set when the first copy() reads
     * it.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(NoteListViewState.initial())

    fun observeViewState(): Observable<NoteListViewState> {
        // hide() returns a plain Observable, so observers cannot push states into the subject.
        return viewStateSubject.hide()
    }
    var selectedNoteId: Long? = null
    /**
     * Holds the last list that produced DataLoadSuccess. It stays unchanged when Empty is emitted.
     */
    val notes = arrayListOf<StudyNoteBean>()

    /**
     * showLoading sets the loading flag and decides whether an empty result counts as Empty. For
     * example, with false and zero notes, notes is cleared and DataLoadSuccess(empty) is sent.
     */
    fun loadNotes(showLoading: Boolean = true) {
        // Whatever ResultFactory.create() produces is matched as an Either: Right becomes success
        // and Left becomes failure. onErrorReturn turns a thrown error into a Failure, so the
        // stream ends without an error.
        repository.getNoteList()
            .compose(ResultFactory.create())
            .map { result ->
                when (result) {
                    is Either.Right -> LoadResult.success(result.b)
                    is Either.Left -> LoadResult.failure(result.a)
                }
            }
            .startWith(LoadResult.cancelled())
            .startWith(LoadResult.idle())
            .onErrorReturn { throwable: Throwable -> LoadResult.failure(throwable) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                if (result is LoadResult.Cancelled) {
                    // This is the start of the request: it shows loading if asked and clears the
                    // previous error and event.
                    viewStateSubject.onNext(
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${NoteListViewState::class.java}> not contain value."))
                            .copy(loading = showLoading, throwable = null, uiEvent = null)
                    )
                } else if (result is LoadResult.Failure) {
                    // A failure always reports its error, whether or not loading was shown.
                    viewStateSubject.onNext(
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${NoteListViewState::class.java}> not contain value.")).copy(
                            loading = false,
                            throwable = result.error,
                            uiEvent = null
                        )
                    )
                } else if (result is LoadResult.Success) {
                    var uiEvent: NoteListState
                    // Empty is chosen only when loading was shown and the data is empty. For
                    // example, showLoading true and zero notes gives Empty and keeps the old
                    // notes.
                    if (showLoading && result
                            .data.isEmpty()
                    ) {
                        uiEvent = NoteListState.Empty
                    } else {
                        notes.clear()
                        notes.addAll(result.data)
                        uiEvent = NoteListState.DataLoadSuccess(result.data)
                    }
                    // Sending the event together with loading=false hides the progress and
                    // delivers the result in a single state.
                    viewStateSubject.onNext(
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${NoteListViewState::class.java}> not contain value.")).copy(
                            loading = false,
                            throwable = null,
                            uiEvent = uiEvent
                        )
                    )
                }
            }
    }

    /**
     * The noteId and position are passed to the repository as they are. All three branches write
     * the same state: loading off, no error and no event. The praise result and any error never
     * reach the view state.
     */
    fun praiseNote(noteId: Long, position: Int) {
        repository.praiseNote(noteId, position)
            .map { either ->
                when (either) {
                    is Either.Right -> LoadResult.success(either.b)
                    is Either.Left -> LoadResult.failure(either.a)
                }
            }
            .startWith(LoadResult.cancelled())
            .startWith(LoadResult.idle())
            .onErrorReturn { LoadResult.failure(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                if (result is LoadResult.Cancelled) {
                    viewStateSubject.onNext(
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${NoteListViewState::class.java}> not contain value."))
                            .copy(loading = false, throwable = null, uiEvent = null)
                    )
                } else if (result is LoadResult.Failure) {
                    viewStateSubject.onNext(
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${NoteListViewState::class.java}> not contain value."))
                            .copy(loading = false, throwable = null, uiEvent = null)
                    )
                } else if (result is LoadResult.Success) {
                    viewStateSubject.onNext(
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${NoteListViewState::class.java}> not contain value."))
                            .copy(loading = false, throwable = null, uiEvent = null)
                    )
                }
            }
    }
}
