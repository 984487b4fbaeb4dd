/*
 * Loads one of four content lists for a screen and publishes each outcome as an immutable
 * MineVideoViewState snapshot through a BehaviorSubject. Callers set contentId and listType, then
 * call load, which hands off to one loader per list type. Each loader fetches from the repository,
 * turns the response into a LoadResult with a mapper object, and emits a start signal before the
 * result. Every emission copies the latest state, so any field a branch does not mention carries
 * over unchanged. On success, the matching public list is cleared and refilled, and the new state
 * is pushed to observers of viewStates.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.collect.viewmodel

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.common.convertToStandardVideo
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.StandardVideoBean
import com.symelia.video.model.resp.CollectInfo
import com.symelia.video.model.resp.CourseInfo
import com.symelia.video.model.resp.RecVideoInfo
import com.symelia.video.model.resp.WorksDataResp
import com.symelia.video.model.resp.WorksInfo
import com.uber.autodispose.autoDisposable
import app.lifecycle.SimpleLifecycleViewModel
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class VideoListViewModel(private val repository: ContentRepository) : SimpleLifecycleViewModel() {
    /**
     * These public lists hold the last successful load for each list type; a success replaces
     * their contents and never appends to them.
     */
    val worksList = ArrayList<WorksInfo>()
    val collectList = ArrayList<CollectInfo>()
    val videoList = ArrayList<StandardVideoBean>()
    val courseList = ArrayList<CourseInfo>()

    /**
     * Page number sent with the works, collects and recommended-video requests; courses are
     * fetched without it.
     */
    private var page = 1

    /**
     * Seeded with the initial state, so value is present from the start and each handler can copy
     * from it; the NullPointerException branches below only guard that assumption.
     */
    private val viewStateSubject: BehaviorSubject<MineVideoViewState> =
        BehaviorSubject.createDefault(MineVideoViewState.initial())

    /**
     * hide() exposes a plain Observable, so subscribers cannot cast it back to the subject and
     * push states themselves; a new subscriber receives the latest state first.
     */
    val viewStates: Observable<MineVideoViewState>
        get() = viewStateSubject.hide()

    /**
     * Must be set before load; while it is null, load emits a Forbidden error for every list type,
     * including recommended videos, whose request does not use it.
     */
    var contentId: Long? = null

    /**
     * Picks the loader in load; any value other than 1, 2, 3 or 5, including null, yields an
     * Unauthorized error state and no request.
     */
    var listType: Int? = null

    fun load(isRefresh: Boolean) {
        val uid = contentId ?: run {
            val state = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
            // No request is made here: the state only gets the error, loading is cleared, and
            // works and collect data are dropped.
            viewStateSubject.onNext(
                state.copy(
                    isLoading = false,
                    throwable = ApiError.Forbidden,
                    worksData = null,
                    collectList = null
                )
            )
            return
        }
        // 1: works, 2: collects, 3: courses, 5: recommended videos
        when (listType) {
            1 -> {
                loadWorksList(uid, isRefresh)
            }
            2 -> {
                loadCollectList(uid, isRefresh)
            }
            // Recommended videos use only the page, not uid; the course loader reads contentId
            // again on its own.
            5 -> loadVideoList(isRefresh)
            3 -> loadCourseList(isRefresh)
            else -> {
                val state = viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
                viewStateSubject.onNext(
                    state.copy(
                        isLoading = false,
                        throwable = ApiError.Unauthorized,
                        worksData = null,
                        collectList = null
                    )
                )
            }
        }
    }

    private fun loadWorksList(uid: Long, isRefresh: Boolean) {
        // The repository call goes through ResultFactory into an Either, and the mapper turns that
        // into Success or Failure. startWith puts a Cancelled value first as the loading signal.
        // onErrorReturn comes after startWith, so any stream error becomes a Failure instead of
        // reaching the subscriber as an error. autoDisposable ties the subscription to this view
        // model's lifecycle.
        repository.fetchWorks(uid, page)
            .compose(ResultFactory.create())
            .map(WorksListMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(WorksListErrorMapper)
            .autoDisposable(this)
            .subscribe {
                when (it) {
                    is LoadResult.Cancelled -> {
                        // Cancelled marks the start of a request. With isRefresh true it sets
                        // isRefreshing true and isLoading false; otherwise it sets isLoading true
                        // and isRefreshing false. Earlier errors and data are cleared either way.
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            state.copy(isLoading = !isRefresh, isRefreshing = isRefresh, throwable = null,
                                worksData = null, collectList = null)
                        )
                    }
                    is LoadResult.Failure -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            state.copy(isLoading = false, isRefreshing = false, throwable = it.error,
                                worksData = null, collectList = null)
                        )
                    }
                    is LoadResult.Success -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
                        val data = it.data
                        // worksList keeps only the entries inside the response, while the whole
                        // response object goes into worksData.
                        worksList.clear()
                        worksList.addAll(data.data)
                        viewStateSubject.onNext(
                            state.copy(isLoading = false, isRefreshing = false, throwable = null,
                                worksData = data, collectList = null)
                        )
                    }
                    else -> {}
                }
            }
    }

    private fun loadCollectList(uid: Long, isRefresh: Boolean) {
        repository.fetchCollects(uid, page)
            .compose(ResultFactory.create())
            .map(CollectListMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(CollectListErrorMapper)
            .autoDisposable(this)
            .subscribe {
                when (it) {
                    is LoadResult.Cancelled -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            state.copy(isLoading = !isRefresh, isRefreshing = isRefresh, throwable = null,
                                worksData = null, collectList = null)
                        )
                    }
                    is LoadResult.Failure -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            state.copy(isLoading = false, isRefreshing = false, throwable = it.error,
                                worksData = null, collectList = null)
                        )
                    }
                    is LoadResult.Success -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
                        collectList.clear()
                        collectList.addAll(it.data)
                        // The state holds this view model's own collectList instance, so a later
                        // success clears and refills the same list that an earlier emitted state
                        // points to.
                        viewStateSubject.onNext(
                            state.copy(isLoading = false, isRefreshing = false, throwable = null,
                                worksData = null, collectList = collectList)
                        )
                    }
                    else -> {}
                }
            }
    }

    /**
     * Unlike the other loaders, this one leaves isRefreshing, worksData and collectList untouched
     * and uses uiEvent instead.
     */
    private fun loadVideoList(isRefresh: Boolean) {
        repository.fetchRecVideos(page)
            .compose(ResultFactory.create())
            .map(VideoListMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(VideoListErrorMapper)
            .autoDisposable(this)
            .subscribe {
                when (it) {
                    is LoadResult.Cancelled -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
                        // uiEvent is reset to null while loading and on failure; success is the
                        // only branch that sets it to ContentState.Idle.
                        viewStateSubject.onNext(
                            state.copy(isLoading = !isRefresh, throwable = null, uiEvent = null)
                        )
                    }
                    is LoadResult.Failure -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            state.copy(isLoading = false, throwable = it.error, uiEvent = null)
                        )
                    }
                    is LoadResult.Success -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
                        videoList.clear()
                        videoList.addAll(it.data)
                        viewStateSubject.onNext(
                            state.copy(isLoading = false, throwable = null, uiEvent = ContentState.Idle)
                        )
                    }
                    else -> {}
                }
            }
    }

    private fun loadCourseList(isRefresh: Boolean) {
        // Returns without emitting any state if contentId is null.
        val  uid = contentId?: return
        // Courses are requested by id only; page is not sent.
        repository.fetchCourses(uid)
            .compose(ResultFactory.create())
            .map(CourseListMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(CourseListErrorMapper)
            .autoDisposable(this)
            .subscribe {
                when (it) {
                    is LoadResult.Cancelled -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            state.copy(isLoading = !isRefresh, isRefreshing = isRefresh, throwable = null,
                                worksData = null, collectList = null)
                        )
                    }
                    is LoadResult.Failure -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            state.copy(isLoading = false, isRefreshing = false, throwable = it.error,
                                worksData = null, collectList = null)
                        )
                    }
                    is LoadResult.Success -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MineVideoViewState::class.java}> not contain value.")
                        val data = it.data
                        courseList.clear()
                        courseList.addAll(data)
                        // Success nulls worksData but keeps collectList from the previous state,
                        // whereas the Cancelled and Failure branches null both.
                        viewStateSubject.onNext(
                            state.copy(isLoading = false, isRefreshing = false, throwable = null,
                                worksData = null, courseList = courseList)
                        )
                    }
                    else -> {}
                }
            }
    }

    /**
     * Right becomes Success with the response unchanged, and Left becomes Failure carrying the
     * ApiError; the other list mappers follow the same split.
     */
    private object WorksListMapper :
        Function<Either<ApiError, WorksDataResp>, LoadResult<WorksDataResp>> {
        override fun apply(either: Either<ApiError, WorksDataResp>): LoadResult<WorksDataResp> {
            return when (either) {
                is Either.Right -> {
                    val value = either.b
                    LoadResult.success(value)
                }
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    /**
     * Used by onErrorReturn: any exception in the stream becomes a Failure emitted as the last
     * value, after which the stream completes.
     */
    private object WorksListErrorMapper : Function<Throwable, LoadResult<WorksDataResp>> {
        override fun apply(it: Throwable): LoadResult<WorksDataResp> {
            return LoadResult.failure(it)
        }
    }

    private object CollectListMapper :
        Function<Either<ApiError, List<CollectInfo>>, LoadResult<List<CollectInfo>>> {
        override fun apply(either: Either<ApiError, List<CollectInfo>>): LoadResult<List<CollectInfo>> {
            return when (either) {
                is Either.Right -> {
                    val value = either.b
                    LoadResult.success(value)
                }
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    /**
     * Same conversion of a stream error into Failure, typed for the collect list.
     */
    private object CollectListErrorMapper : Function<Throwable, LoadResult<List<CollectInfo>>> {
        override fun apply(it: Throwable): LoadResult<List<CollectInfo>> {
            return LoadResult.failure(it)
        }

    }

    private object VideoListMapper :
        Function<Either<ApiError, List<RecVideoInfo>>, LoadResult<List<StandardVideoBean>>> {
        override fun apply(either: Either<ApiError, List<RecVideoInfo>>): LoadResult<List<StandardVideoBean>> {
            return when (either) {
                is Either.Right -> {
                    val model: MutableList<StandardVideoBean> = ArrayList()
                    // Converts each RecVideoInfo in order with convertToStandardVideo, so an empty
                    // response yields an empty Success list.
                    for (video in either.b) {
                        val standardVideo = video.convertToStandardVideo()
                        model.add(standardVideo)
                    }
                    LoadResult.success(model)
                }
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    /**
     * Same conversion of a stream error into Failure, typed for the converted video list.
     */
    private object VideoListErrorMapper :
        Function<Throwable, LoadResult<List<StandardVideoBean>>> {
        override fun apply(it: Throwable): LoadResult<List<StandardVideoBean>> {
            return LoadResult.failure(it)
        }
    }


    /**
     * Passes the course list through unchanged on Right.
     */
    private object CourseListMapper :
        Function<Either<ApiError, List<CourseInfo>>, LoadResult<List<CourseInfo>>> {
        override fun apply(either: Either<ApiError, List<CourseInfo>>): LoadResult<List<CourseInfo>> {
            return when (either) {
                is Either.Right -> {
                    val value = either.b
                    LoadResult.success(value)
                }
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    /**
     * Same conversion of a stream error into Failure, typed for the course list.
     */
    private object CourseListErrorMapper : Function<Throwable, LoadResult<List<CourseInfo>>> {
        override fun apply(it: Throwable): LoadResult<List<CourseInfo>> {
            return LoadResult.failure(it)
        }

    }
}
