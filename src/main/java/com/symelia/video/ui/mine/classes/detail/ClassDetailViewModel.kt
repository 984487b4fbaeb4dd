/*
 * Drives a class detail screen by turning two repository calls, one for the class detail and one
 * for scrolling class messages, into LoadResult streams. Each result is folded into a single
 * ClassesDetailViewState held in a BehaviorSubject that the view observes. Detail results are also
 * cached in public fields and in the students list. Scroll paging depends on topId, which each
 * successful scroll load replaces, so scroll calls build on one another, and loadClassScroll needs
 * classId set first.
 */
package com.symelia.video.ui.mine.classes.detail

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.ClassScrollMessage
import com.symelia.video.model.resp.ClassInfo
import com.symelia.video.model.resp.ClassesDetailResp
import com.symelia.video.model.resp.StudentInfo
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class ClassDetailViewModel(
    private val repository: ClassesDetailRepository2
) : SimpleLifecycleViewModel() {

    /**
     * Seeded with the initial state, so a value is present from the start; each handler copies the
     * latest state rather than building a new one.
     */
    private val viewStateSubject = BehaviorSubject.createDefault<ClassesDetailViewState>(
        ClassesDetailViewState.initial()
    )

    var classInfo: ClassInfo? = null
    var classId: Long? = null

    /**
     * Paging cursor for loadClassScroll: null before the first scroll load, then the top_id of the
     * last successful response.
     */
    var topId: Long? = null
    var classesDetailResp: ClassesDetailResp? = null
    var teachingGroupLeader: Boolean = false

    /**
     * Its contents are replaced, not appended, on each successful detail load.
     */
    val students = ArrayList<StudentInfo>()

    /**
     * Equal consecutive states are dropped, so the view only sees real changes; hide keeps callers
     * from pushing states into the subject.
     */
    fun observeViewState(): Observable<ClassesDetailViewState> =
        viewStateSubject.hide().distinctUntilChanged()

    fun loadClassScroll() {
        // classId must be set before this call, or the !! throws. Each startWith prepends, so the
        // stream emits idle, then cancelled, then the mapped response; a thrown error ends the
        // stream as one failure.
        val feed = repository.getClassMessages(classId!!, topId)
            .map(ScrollMessageMapper)
            .startWith(LoadResult.cancelled())
            .startWith(LoadResult.idle())
            .onErrorReturn(
                ScrollErrorMapper
            )
        // The subscription is disposed with this view model's lifecycle.
        feed.`as`(AutoDispose.autoDisposable(this)).subscribe { result ->
            when (result) {
                is LoadResult.Idle -> { }
                is LoadResult.Cancelled -> {
                    // Reset before the request: loading is off and any earlier error or event is
                    // cleared, so a later event differs from the current state and passes
                    // distinctUntilChanged.
                    val lastState = viewStateSubject.value
                        ?: throw NullPointerException("BehaviorSubject<${ClassesDetailViewState::class.java}> not contain value.")
                    viewStateSubject.onNext(
                        lastState.copy(
                            isLoading = false,
                            throwable = null,
                            uiEvent = null
                        )
                    )
                }
                is LoadResult.Failure -> {
                    // A scroll failure yields the same state as the cancelled step, leaving
                    // throwable null.
                    val lastState = viewStateSubject.value
                        ?: throw NullPointerException("BehaviorSubject<${ClassesDetailViewState::class.java}> not contain value.")
                    viewStateSubject.onNext(
                        lastState.copy(
                            isLoading = false,
                            throwable = null,
                            uiEvent = null
                        )
                    )
                }
                is LoadResult.Success -> {
                    val lastState = viewStateSubject.value
                        ?: throw NullPointerException("BehaviorSubject<${ClassesDetailViewState::class.java}> not contain value.")
                    viewStateSubject.onNext(
                        lastState.copy(
                            isLoading = false,
                            throwable = null,
                            // Without a previous top id an empty list is emitted.
                            uiEvent = if(topId==null){
                                // Example: on the first call topId is null, so an empty list is
                                // emitted and topId becomes the response's top_id; the next call
                                // sends that id and emits result.data.lists.
                                ClassesDetailState.ScrollMessageLoadSuccess(
                                    ArrayList()
                                )
                            }else{
                                ClassesDetailState.ScrollMessageLoadSuccess(
                                    result.data.lists
                                )
                            }
                        )
                    )
                    // Stored after the state is emitted, so the null check above still reflects
                    // the cursor from before this response.
                    topId = result.data.top_id
                }
                else -> Unit
            }
        }
    }

    /**
     * Passing false makes a quiet refresh: no loading flag is shown and failures are not reported.
     */
    fun loadDetail(isLoading:Boolean = true) {
        // The local copy lets the nullable var be smart-cast; a null or negative id makes the call
        // do nothing.
        val classId = classId
        if (classId == null || classId < 0) return
        // Emits cancelled first, which sets isLoading from the argument, then the mapped response;
        // an error in the stream becomes a failure.
        val feed = repository.getClassDetail(classId)
                .compose(ResultFactory.create())
                .map(ClassDetailMapper)
                .startWith(LoadResult.cancelled())
                .onErrorReturn(
                    ClassDetailErrorMapper
                )
        feed.`as`(AutoDispose.autoDisposable(this)).subscribe { result ->
            when (result) {
                is LoadResult.Idle -> { }
                is LoadResult.Cancelled -> {
                    val lastState = viewStateSubject.value
                        ?: throw NullPointerException("BehaviorSubject<${ClassesDetailViewState::class.java}> not contain value.")
                    viewStateSubject.onNext(
                        lastState.copy(
                            isLoading = isLoading,
                            throwable = null,
                            uiEvent = null
                        )
                    )
                }
                is LoadResult.Failure -> {
                    // Only a visible load reports its error; with isLoading false, the state stays
                    // as the cancelled step left it.
                    if (isLoading) {
                        val lastState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${ClassesDetailViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            lastState.copy(
                                isLoading = false,
                                throwable = result.error,
                                uiEvent = null
                            )
                        )
                    }
                }
                is LoadResult.Success -> {
                    val lastState = viewStateSubject.value
                        ?: throw NullPointerException("BehaviorSubject<${ClassesDetailViewState::class.java}> not contain value.")
                    // Fields are filled before the state is emitted, so an observer reacting to
                    // the Loading event can read them.
                    classesDetailResp = result.data
                    classInfo = result.data.class_info
                    teachingGroupLeader = result.data.teaching_group_leader
                    // Clear then addAll keeps the same list instance for anyone holding a
                    // reference to students.
                    students.clear()
                    students.addAll(result.data.student_list)
                    viewStateSubject.onNext(
                        lastState.copy(
                            isLoading = false,
                            throwable = null,
                            uiEvent = ClassesDetailState.Loading
                        )
                    )
                }
                else -> Unit
            }
        }
    }

    // No-op.
    fun ignoreId(classId: Long) {
    }

    /**
     * Right becomes a success carrying its value, and Left becomes a failure carrying the
     * ApiError.
     */
    private object ScrollMessageMapper : Function<Either<ApiError, ClassScrollMessage>, LoadResult<ClassScrollMessage>> {
        override fun apply(either: Either<ApiError, ClassScrollMessage>): LoadResult<ClassScrollMessage> {
            return when (either) {
                is Either.Right -> LoadResult.success(
                    either.b
                )
                is Either.Left -> LoadResult.failure(
                    either.a
                )
            }
        }
    }

    /**
     * Used by onErrorReturn, so an exception ends the scroll stream with one failure result
     * instead of an error signal.
     */
    private object ScrollErrorMapper : Function<Throwable, LoadResult<ClassScrollMessage>> {
        override fun apply(t: Throwable): LoadResult<ClassScrollMessage> {
            return LoadResult.failure(t)
        }
    }

    /**
     * Same Right/Left split as ScrollMessageMapper, applied to the detail response.
     */
    private object ClassDetailMapper : Function<Either<ApiError, ClassesDetailResp>, LoadResult<ClassesDetailResp>> {
        override fun apply(either: Either<ApiError, ClassesDetailResp>): LoadResult<ClassesDetailResp> {
            return when (either) {
                is Either.Right -> LoadResult.success(
                        either.b
                )
                is Either.Left -> LoadResult.failure(
                        either.a
                )
            }
        }
    }

    /**
     * Turns a stream error into one failure result for loadDetail.
     */
    private object ClassDetailErrorMapper : Function<Throwable, LoadResult<ClassesDetailResp>> {
        override fun apply(t: Throwable): LoadResult<ClassesDetailResp> {
            return LoadResult.failure(t)
        }
    }
}
