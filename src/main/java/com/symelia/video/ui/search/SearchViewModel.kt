/*
 * Drives the search screen: each public call runs one repository request, turns its Either result
 * into a LoadResult, and folds that into a single SearchViewState held in a BehaviorSubject that
 * observers read. Each request stream first emits Cancelled, which marks a busy state, then
 * Success or Failure. Stream errors are turned into Failure, so the subscriber ends with a state
 * instead of an error. Results are also copied into the public userList and videoList, which the
 * emitted states reference directly. toggleFollow reads userList by position, so a user search
 * must have filled it first.
 */
package com.symelia.video.ui.search

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.create
import com.symelia.video.model.resp.UserSearchInfo
import com.symelia.video.model.resp.VideoSearchInfo
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class SearchViewModel(
    private val repository: SearchRepository
) : SimpleLifecycleViewModel() {
    // ViewState
    private val viewStateSubject: BehaviorSubject<SearchViewState> = BehaviorSubject.createDefault(
        SearchViewState.initial()
    )

    /**
     * Page numbers sent with each search; users and videos keep separate counters, both starting
     * at 1.
     */
    private var userPage = 1
    private var videoPage = 1

    /**
     * Backing lists filled on success. Emitted states hold these same instances rather than
     * copies, so a later search that clears and refills a list also changes what earlier states
     * point to.
     */
    val userList = arrayListOf<UserSearchInfo>()
    val videoList = arrayListOf<VideoSearchInfo>()

    //<editor-fold desc="Interface(界面处理)">

    // 视图状态
    fun observeViewState(): Observable<SearchViewState> {
        // hide() exposes only the Observable side, so callers cannot push states; being a
        // BehaviorSubject, it gives each new subscriber the latest state first.
        return viewStateSubject.hide()
    }

    // 切换关注状态
    fun toggleFollow(position: Int) {
        // Positions past the end are ignored without a request, e.g. with size 3, position 3
        // returns here.
        if (userList.size <= position) {
            return
        }
        val item = userList[position]
        // startWith makes Cancelled the first event, which drives the progress flag. onErrorReturn
        // turns a stream error into Failure, and the subscription is disposed with this view
        // model's lifecycle.
        repository.changeFollowState(item.id)
            .compose(create())
            .map(ChangeFollowMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(ChangeFollowErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when(it) {
                    is LoadResult.Cancelled -> {
                        // Follow changes use isProgress rather than isLoading, and set both list
                        // fields of the state to null.
                        viewStateSubject.update {
                            copy(
                                isLoading = false,
                                isProgress = true,
                                isRefreshing = false,
                                throwable = null,
                                userList = null,
                                videoList = null
                            )
                        }
                    }
                    is LoadResult.Failure -> {
                        viewStateSubject.update {
                            copy(
                                isLoading = false,
                                isProgress = false,
                                isRefreshing = false,
                                throwable = it.error,
                                userList = null,
                                videoList = null
                            )
                        }
                    }
                    is LoadResult.Success -> {
                        viewStateSubject.update {
                            // The result code decides the item's new focus: 1 stores the current
                            // time in millis, 2 clears it, and any other value leaves it
                            // unchanged. The item is changed in place, so userList sees it without
                            // being rebuilt.
                            if (it.data == 1) {
                                item.focus = System.currentTimeMillis()
                            } else if (it.data == 2) {
                                item.focus = null
                            }

                            // Success puts ApiError.CountError carrying the changed row's position
                            // into throwable instead of null.
                            copy(
                                isLoading = false,
                                isProgress = false,
                                isRefreshing = false,
                                throwable = ApiError.CountError(position),
                                userList = null,
                                videoList = null
                            )
                        }
                    }
                    else -> {}
                }
            }
    }

    // 搜索用户
    fun searchUsers(keyword: String?) {
        // A null or blank keyword makes no request and sets ApiError.ServerDown as the state's
        // throwable.
        if(keyword.isNullOrBlank()) {
            viewStateSubject.update {
                copy(
                    isLoading = false,
                    throwable = ApiError.ServerDown,
                    userList = null,
                    videoList = null
                )
            }
            return
        }

        // Same pipeline as toggleFollow, but Cancelled sets isLoading. isProgress and isRefreshing
        // keep their previous values because copy does not name them.
        repository.searchUsers(keyword, userPage)
            .compose(create())
            .map(UserSearchMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(UserSearchErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when(it) {
                    is LoadResult.Cancelled -> {
                        viewStateSubject.update {
                            copy(
                                isLoading = true,
                                throwable = null,
                                userList = null,
                                videoList = null
                            )
                        }
                    }
                    is LoadResult.Failure -> {
                        viewStateSubject.update {
                            copy(
                                isLoading = false,
                                throwable = it.error,
                                userList = null,
                                videoList = null
                            )
                        }
                    }
                    is LoadResult.Success -> {
                        viewStateSubject.update {
                            // The list is cleared before the response is added, so only the latest
                            // response's items remain, not an append of pages.
                            this@SearchViewModel.userList.clear()
                            this@SearchViewModel.userList.addAll(it.data)

                            copy(
                                isLoading = false,
                                throwable = null,
                                userList = this@SearchViewModel.userList,
                                videoList = null
                            )
                        }
                    }
                    else -> {}
                }
            }
    }

    // 搜索视频
    fun searchVideos(keyword: String?) {
        // Same blank-keyword handling as searchUsers.
        if(keyword.isNullOrBlank()) {
            viewStateSubject.update {
                copy(
                    isLoading = false,
                    throwable = ApiError.ServerDown,
                    userList = null,
                    videoList = null
                )
            }
            return
        }

        // Mirrors searchUsers with videoPage and videoList; a success sets the state's userList to
        // null while the userList field keeps its contents.
        repository.searchVideos(keyword, videoPage)
            .compose(create())
            .map(VideoSearchMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(VideoSearchErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when(it) {
                    is LoadResult.Cancelled -> {
                        viewStateSubject.update {
                            copy(
                                isLoading = true,
                                throwable = null,
                                userList = null,
                                videoList = null
                            )
                        }
                    }
                    is LoadResult.Failure -> {
                        viewStateSubject.update {
                            copy(
                                isLoading = false,
                                throwable = it.error,
                                userList = null,
                                videoList = null
                            )
                        }
                    }
                    is LoadResult.Success -> {
                        viewStateSubject.update {
                            this@SearchViewModel.videoList.clear()
                            this@SearchViewModel.videoList.addAll(it.data)

                            copy(
                                isLoading = false,
                                throwable = null,
                                userList = null,
                                videoList = this@SearchViewModel.videoList
                            )
                        }
                    }
                    else -> {}
                }
            }
    }
    //</editor-fold>

    private object UserSearchMapper :
        Function<Either<ApiError, List<UserSearchInfo>>, LoadResult<List<UserSearchInfo>>> {
        /**
         * Right holds the response body and becomes Success; Left holds an ApiError and becomes
         * Failure.
         */
        override fun apply(either: Either<ApiError, List<UserSearchInfo>>): LoadResult<List<UserSearchInfo>> = when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
        }
    }

    /**
     * Used by onErrorReturn, so any exception ending the stream becomes a Failure event instead of
     * reaching the subscriber as an error.
     */
    private object UserSearchErrorMapper :
        Function<Throwable, LoadResult<List<UserSearchInfo>>> {
        override fun apply(error: Throwable): LoadResult<List<UserSearchInfo>> {
            return LoadResult.failure(error)
        }
    }

    /**
     * Video counterpart of UserSearchMapper, with the same Right-to-Success and Left-to-Failure
     * mapping.
     */
    private object VideoSearchMapper :
        Function<Either<ApiError, List<VideoSearchInfo>>, LoadResult<List<VideoSearchInfo>>> {
        override fun apply(either: Either<ApiError, List<VideoSearchInfo>>): LoadResult<List<VideoSearchInfo>> = when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
        }
    }

    private object VideoSearchErrorMapper :
        Function<Throwable, LoadResult<List<VideoSearchInfo>>> {
        override fun apply(error: Throwable): LoadResult<List<VideoSearchInfo>> {
            return LoadResult.failure(error)
        }
    }

    /**
     * The Int carried by Success is the result code that toggleFollow checks against 1 and 2.
     */
    private object ChangeFollowMapper :
        Function<Either<ApiError, Int>, LoadResult<Int>> {
        override fun apply(either: Either<ApiError, Int>): LoadResult<Int> = when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
        }
    }

    private object ChangeFollowErrorMapper :
        Function<Throwable, LoadResult<Int>> {
        override fun apply(error: Throwable): LoadResult<Int> {
            return LoadResult.failure(error)
        }
    }
}

// Emits a new state derived from the current one; the subject must already hold a value.
private inline fun <reified T : Any> BehaviorSubject<T>.update(transform: T.() -> T) {
    // The current value is read, not awaited; if the subject holds none, this throws instead of
    // emitting.
    val current = this.value
        ?: throw NullPointerException("BehaviorSubject<${T::class.java}> not contain value.")
    // transform runs with the current state as receiver, so a caller's copy(...) builds the next
    // state from the previous one and keeps every field it does not name.
    onNext(current.transform())
}
