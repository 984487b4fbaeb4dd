/*
 * Loads one of three lists for a message screen and publishes the outcome as a single
 * StarViewState stream. Callers set userId and type, call loadData, and watch observeViewState.
 * loadData picks the repository call by type, turns each Either into a LoadResult, and folds every
 * result into a copy of the current state held by viewStateSubject. The lists are kept as fields
 * and refilled on success, and the state points at those same instances. AutoDispose ends the
 * subscriptions with the view model's lifecycle scope.
 */
package com.symelia.video.message

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.resp.MessageCommentInfo
import com.symelia.video.model.resp.MessagePrivacyInfo
import com.symelia.video.model.resp.StarInfo
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class MessageViewModel constructor(
    private val repository: MessageRepository
) : SimpleLifecycleViewModel() {

    /**
     * This must be set before loadData. When it is null, loadData reports ApiError.Forbidden and
     * makes no request, even for types that do not send the user id.
     */
    var userId: Long? = null
    /**
     * This selects the list in loadData; when it is null, loadData reports ApiError.Deleted
     * without a request. userId is checked first, so with both unset the error is Forbidden.
     */
    var type: Int? = null
    private var page: Int = 1

    /**
     * The same list object lives for the whole view model. A successful load clears it and adds
     * the new items, so any state that already holds it sees the new content too; outside code can
     * read it but cannot reassign it.
     */
    var commentList = arrayListOf<MessageCommentInfo>()
        private set
    var privacyList = arrayListOf<MessagePrivacyInfo>()
        private set
    var starList = arrayListOf<StarInfo>()
        private set

    /**
     * Holds the latest state. Starting from empty() means requireValue always finds a value, and
     * new observers get the current state at once.
     */
    private val viewStateSubject: BehaviorSubject<StarViewState> =
        BehaviorSubject.createDefault(StarViewState.empty())

    /**
     * hide() keeps callers from pushing states into the subject, and distinctUntilChanged skips a
     * state equal to the one just emitted.
     */
    fun observeViewState(): Observable<StarViewState> {
        return viewStateSubject.hide()
            .distinctUntilChanged()
    }

    // type 1 loads the star list, type 2 the comments, any other type the private messages
    fun loadData() {
        // The field is read once into a local, so the null check holds for the rest of the call
        // even though the field is a mutable var.
        val userId = this.userId
        if (userId == null) {
            viewStateSubject.requireValue()
                .copy(
                    isLoading = false,
                    throwable = ApiError.Forbidden,
                    starList = null
                )
                .also { viewStateSubject.onNext(it) }
            return
        }

        val type = this.type
        if (type == null) {
            viewStateSubject.requireValue()
                .copy(
                    isLoading = false,
                    throwable = ApiError.Deleted,
                    starList = null
                )
                .also { viewStateSubject.onNext(it) }
            return
        }

        // Each call opens a new subscription. An earlier load that is still running is not
        // cancelled and will also write to the state when it finishes.
        if (type == 1) {
            // Cancelled is emitted first and serves as the loading marker. onErrorReturn sits
            // after map and startWith, so an error from the request or a mapper arrives as
            // Failure and never reaches subscribe, which has no error handler. The subscription
            // is disposed with this view model's scope.
            repository.loadStarList(userId, page)
                .compose(ResultFactory.create())
                .map(StarResultMapper.instance)
                .startWith(LoadResult.cancelled())
                .onErrorReturn(StarFailureMapper.instance)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { loadResult ->
                    when (loadResult) {
                        is LoadResult.Cancelled -> {
                            // While the request runs, this drops starList and any earlier error;
                            // copy leaves other fields, such as commentList, as they are in the
                            // current state.
                            viewStateSubject.requireValue()
                                .copy(
                                    isLoading = true,
                                    throwable = null,
                                    starList = null
                                )
                                .also { viewStateSubject.onNext(it) }
                        }
                        is LoadResult.Failure -> {
                            // loadResult.error is either the ApiError from a Left or a Throwable
                            // caught by onErrorReturn.
                            viewStateSubject.requireValue()
                                .copy(
                                    isLoading = false,
                                    throwable = loadResult.error,
                                    starList = null
                                )
                                .also { viewStateSubject.onNext(it) }
                        }
                        is LoadResult.Success -> {
                            // The state is read before the list changes. starList is then emptied
                            // and refilled so its identity never changes, and the new state points
                            // at it.
                            val state = viewStateSubject.requireValue()
                            starList.clear()
                            starList.addAll(loadResult.data)
                            state
                                .copy(
                                    isLoading = false,
                                    throwable = null,
                                    starList = this.starList
                                )
                                .also { viewStateSubject.onNext(it) }
                        }
                        else -> {}
                    }
                }
        } else if (type == 2) {
            // This is the same pipeline as the star branch, applied to comments. It touches only
            // commentList in the state and does not send userId.
            repository.loadComments(page)
                .compose(ResultFactory.create())
                .map(CommentResultMapper.instance)
                .startWith(LoadResult.cancelled())
                .onErrorReturn(CommentFailureMapper.instance)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { loadResult ->
                    when (loadResult) {
                        is LoadResult.Cancelled -> {
                            viewStateSubject.requireValue()
                                .copy(
                                    isLoading = true,
                                    throwable = null,
                                    commentList = null
                                )
                                .also { viewStateSubject.onNext(it) }
                        }
                        is LoadResult.Failure -> {
                            viewStateSubject.requireValue()
                                .copy(
                                    isLoading = false,
                                    throwable = loadResult.error,
                                    commentList = null
                                )
                                .also { viewStateSubject.onNext(it) }
                        }
                        is LoadResult.Success -> {
                            // Like starList, commentList is refilled in place and keeps its
                            // identity across loads.
                            val state = viewStateSubject.requireValue()
                            commentList.clear()
                            commentList.addAll(loadResult.data)
                            state
                                .copy(
                                    isLoading = false,
                                    throwable = null,
                                    commentList = this.commentList
                                )
                                .also { viewStateSubject.onNext(it) }
                        }
                        else -> {}
                    }
                }
        } else {
            // Any type other than 1 or 2, including 0 or a negative value, lands here and loads
            // private messages into privacyList.
            repository.loadPrivacyList(page)
                .compose(ResultFactory.create())
                .map(PrivacyResultMapper.instance)
                .startWith(LoadResult.cancelled())
                .onErrorReturn(PrivacyFailureMapper.instance)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { loadResult ->
                    when (loadResult) {
                        is LoadResult.Cancelled -> {
                            viewStateSubject.requireValue()
                                .copy(
                                    isLoading = true,
                                    throwable = null,
                                    privacyList = null
                                )
                                .also { viewStateSubject.onNext(it) }
                        }
                        is LoadResult.Failure -> {
                            viewStateSubject.requireValue()
                                .copy(
                                    isLoading = false,
                                    throwable = loadResult.error,
                                    privacyList = null
                                )
                                .also { viewStateSubject.onNext(it) }
                        }
                        is LoadResult.Success -> {
                            // privacyList is refilled in place like the other two lists.
                            val state = viewStateSubject.requireValue()
                            privacyList.clear()
                            privacyList.addAll(loadResult.data)
                            state
                                .copy(
                                    isLoading = false,
                                    throwable = null,
                                    privacyList = this.privacyList
                                )
                                .also { viewStateSubject.onNext(it) }
                        }
                        else -> {}
                    }
                }
        }
    }

    /**
     * Converts the repository's Either into a LoadResult: Right becomes success with the list, and
     * Left becomes failure with the ApiError. It runs in map before onErrorReturn, so it sees only
     * emitted values, never stream errors.
     */
    private class CommentResultMapper :
        Function<Either<ApiError, List<MessageCommentInfo>>, LoadResult<List<MessageCommentInfo>>> {
        override fun apply(either: Either<ApiError, List<MessageCommentInfo>>): LoadResult<List<MessageCommentInfo>> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }

        /**
         * One shared instance per mapper is enough because none of them holds state.
         */
        companion object {
            val instance = CommentResultMapper()
        }
    }

    /**
     * For onErrorReturn in the comment branch, this wraps any Throwable, whatever its type, as a
     * failure result.
     */
    private class CommentFailureMapper :
        Function<Throwable, LoadResult<List<MessageCommentInfo>>> {
        override fun apply(it: Throwable): LoadResult<List<MessageCommentInfo>> {
            return LoadResult.failure(it)
        }

        companion object {
            val instance = CommentFailureMapper()
        }
    }

    /**
     * This applies the same Right/Left split as CommentResultMapper, for private messages.
     */
    private class PrivacyResultMapper :
        Function<Either<ApiError, List<MessagePrivacyInfo>>, LoadResult<List<MessagePrivacyInfo>>> {
        override fun apply(either: Either<ApiError, List<MessagePrivacyInfo>>): LoadResult<List<MessagePrivacyInfo>> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }

        companion object {
            val instance = PrivacyResultMapper()
        }
    }

    /**
     * Does for private messages what CommentFailureMapper does for comments.
     */
    private class PrivacyFailureMapper :
        Function<Throwable, LoadResult<List<MessagePrivacyInfo>>> {
        override fun apply(it: Throwable): LoadResult<List<MessagePrivacyInfo>> {
            return LoadResult.failure(it)
        }

        companion object {
            val instance = PrivacyFailureMapper()
        }
    }

    /**
     * This applies the same Right/Left split to the star list.
     */
    private class StarResultMapper :
        Function<Either<ApiError, List<StarInfo>>, LoadResult<List<StarInfo>>> {
        override fun apply(either: Either<ApiError, List<StarInfo>>): LoadResult<List<StarInfo>> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }

        companion object {
            val instance = StarResultMapper()
        }
    }

    /**
     * Does for the star list what CommentFailureMapper does for comments.
     */
    private class StarFailureMapper :
        Function<Throwable, LoadResult<List<StarInfo>>> {
        override fun apply(it: Throwable): LoadResult<List<StarInfo>> {
            return LoadResult.failure(it)
        }

        companion object {
            val instance = StarFailureMapper()
        }
    }
}

// Current state of the subject; it is created with a default, so a missing value is an error.
private fun BehaviorSubject<StarViewState>.requireValue(): StarViewState =
    value ?: throw NullPointerException("BehaviorSubject<${StarViewState::class.java}> not contain value.")
