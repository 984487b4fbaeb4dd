/*
 * Keeps a user's follower or following list and a follow toggle, and publishes each change as a
 * new immutable FollowViewState through a BehaviorSubject. Each request runs through the
 * repository, ResultFactory, an Either-to-LoadResult mapper, a leading Cancelled marker and an
 * error-to-failure mapper, and AutoDispose ties it to the view model's lifecycle. Every state
 * update copies the subject's latest value, so the subject is seeded with
 * FollowViewState.initial(). The follows list is shared: loads replace its contents and the toggle
 * edits one entry's focus in place, so a toggle position refers to the list from the last load.
 */
package com.symelia.video.ui.mine.follow

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.resp.FollowInfo
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class FollowViewModel(private val repository: FollowRepository) : SimpleLifecycleViewModel() {

    /**
     * Read by loadList; if this is null, or listType is not 1 or 2, loadList re-emits the current
     * follows without a request.
     */
    var targetUserId: Long? = null
    var listType: Int? = null

    /**
     * This same instance goes out as followList in Success states, so the next load's clear and
     * addAll change the contents that earlier states point to.
     */
    var follows: ArrayList<FollowInfo> = ArrayList<FollowInfo>()
        private set

    /**
     * Passed as the page argument to both list requests.
     */
    private var page: Int = 1 // 默认查询第一页

    /**
     * Holding the latest state lets new subscribers get it at once and lets lastOrThrow build each
     * update from it.
     */
    private val viewStateSubject: BehaviorSubject<FollowViewState> =
        BehaviorSubject.createDefault(FollowViewState.initial())

    /**
     * hide() keeps callers from casting back to the subject and pushing states;
     * distinctUntilChanged drops a state equal, by data class equality, to the one before it.
     */
    val viewStates: Observable<FollowViewState>
        get() = viewStateSubject.hide().distinctUntilChanged()

    /**
     * position indexes follows; with 3 entries, position 3 fails 3 > 2 and emits ApiError.Accepted
     * without calling the repository.
     */
    fun changeFollowState(position: Int) {
        if (position > follows.size - 1)
            viewStateSubject.lastOrThrow { copy(isLoading = false, throwable = ApiError.Accepted, followList = null) }
        else repository.changeFollowState(follows[position].user_id)
            .compose(ResultFactory.create())
            .map(FollowChangeMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(FollowChangeErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is LoadResult.Cancelled ->
                        viewStateSubject.lastOrThrow { copy(isProgress = true, throwable = null, followList = null) }

                    is LoadResult.Failure -> viewStateSubject.lastOrThrow {
                        // A failed toggle ends the progress flag and carries the error.
                        copy(
                            isProgress = false,
                            throwable = result.error,
                            followList = null
                        )
                    }

                    is LoadResult.Success -> viewStateSubject.lastOrThrow {
                        // Success reports ApiError.CountError(position) in the error slot, so the
                        // view learns which row changed; data 1 stamps focus with the current
                        // time, 2 clears it, and any other value leaves the entry as it was.
                        copy(
                            isProgress = false,
                            throwable = ApiError.CountError(position),
                            followList = null
                        ).also {
                            // This runs inside the transform, before onNext, so the entry is
                            // updated before observers see the state.
                            if (result.data == 1)
                                follows[position].focus = System.currentTimeMillis()
                            else if (result.data == 2)
                                follows[position].focus = null
                        }
                    }
                    else -> {}
                }
            }
    }

    /**
     * The lambda passed to run returns from loadList itself, so no list request follows when there
     * is no target user.
     */
    fun loadList() {
        val target = targetUserId ?: run {
            viewStateSubject.lastOrThrow { copy(isLoading = false, throwable = null, followList = follows) }
            return
        }
        when (listType) {
            1 -> loadFollowerList(target)
            2 -> loadFollowingList(target)
            else -> viewStateSubject.lastOrThrow { copy(isLoading = false, throwable = null, followList = follows) }
        }
    }

    // 粉丝列表
    private fun loadFollowerList(targetUserId: Long) {
        // Cancelled is emitted first, so isLoading turns on before the request answers; a Success
        // replaces the whole list instead of appending to it.
        repository.getFollowers(targetUserId, page)
            .compose(ResultFactory.create())
            .map(FollowerListMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(FollowerListErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result: LoadResult<List<FollowInfo>> ->
                if (result is LoadResult.Cancelled)
                    viewStateSubject.lastOrThrow { copy(isLoading = true, throwable = null, followList = null) }
                else if (result is LoadResult.Failure) viewStateSubject.lastOrThrow {
                    copy(
                        isLoading = false,
                        throwable = result.error,
                        followList = null
                    )
                }
                else if (result is LoadResult.Success) viewStateSubject.lastOrThrow {
                    // The list is refilled inside the transform, so it holds the new rows before
                    // the state carrying it is emitted.
                    follows.clear()
                    follows.addAll(result.data)
                    copy(
                        isLoading = false,
                        throwable = null,
                        followList = follows
                    )
                }
            }
    }

    // 关注列表
    private fun loadFollowingList(targetUserId: Long) {
        // Works like the follower load but calls getFollowing.
        repository.getFollowing(targetUserId, page)
            .compose(ResultFactory.create())
            .map(FollowingListMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(FollowingListErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result: LoadResult<List<FollowInfo>> ->
                if (result is LoadResult.Cancelled)
                    viewStateSubject.lastOrThrow { copy(isLoading = true, throwable = null, followList = null) }
                else if (result is LoadResult.Failure) viewStateSubject.lastOrThrow {
                    copy(
                        isLoading = false,
                        throwable = result.error,
                        followList = null
                    )
                }
                else if (result is LoadResult.Success) viewStateSubject.lastOrThrow {
                    follows.clear()
                    follows.addAll(result.data)
                    copy(
                        isLoading = false,
                        throwable = null,
                        followList = follows
                    )
                }
            }
    }

    /**
     * Right maps to success and Left to failure, each carrying its value.
     */
    object FollowChangeMapper : Function<Either<ApiError, Int>, LoadResult<Int>> {
        override fun apply(either: Either<ApiError, Int>): LoadResult<Int> = when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
        }
    }

    /**
     * Turns a stream error into a failure value, so the subscribe lambda gets it as a LoadResult
     * instead of through onError.
     */
    object FollowChangeErrorMapper : Function<Throwable, LoadResult<Int>> {
        override fun apply(error: Throwable): LoadResult<Int> = LoadResult.failure<Int>(error)
    }

    /**
     * Same Right-to-success and Left-to-failure mapping as FollowChangeMapper, for follower lists.
     */
    object FollowerListMapper : Function<Either<ApiError, List<FollowInfo>>, LoadResult<List<FollowInfo>>> {
        override fun apply(either: Either<ApiError, List<FollowInfo>>): LoadResult<List<FollowInfo>> = when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
        }
    }

    object FollowerListErrorMapper : Function<Throwable, LoadResult<List<FollowInfo>>> {
        override fun apply(error: Throwable): LoadResult<List<FollowInfo>> = LoadResult.failure(error)
    }

    /**
     * Same Right-to-success and Left-to-failure mapping as FollowChangeMapper, for following
     * lists.
     */
    object FollowingListMapper : Function<Either<ApiError, List<FollowInfo>>, LoadResult<List<FollowInfo>>> {
        override fun apply(either: Either<ApiError, List<FollowInfo>>): LoadResult<List<FollowInfo>> = when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
        }
    }

    object FollowingListErrorMapper : Function<Throwable, LoadResult<List<FollowInfo>>> {
        override fun apply(error: Throwable): LoadResult<List<FollowInfo>> = LoadResult.failure(error)
    }
}

// Emits the state built by [transform] from the subject's current value; throws when it holds none.
private inline fun <reified T : Any> BehaviorSubject<T>.lastOrThrow(transform: T.() -> T) {
    // A BehaviorSubject returns null here when it holds no value or has terminated.
    val last: T = value
        ?: throw NullPointerException("BehaviorSubject<${T::class.java}> not contain value.")
    // transform runs before onNext, so any side effects inside it finish before subscribers
    // receive the new state.
    onNext(last.transform())
}
