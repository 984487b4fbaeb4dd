/*
 * Drives the comment screen for one video by loading the comment list, posting a new comment and
 * toggling a like on one comment, and it publishes each step as a CommentViewState through one
 * BehaviorSubject. Each request runs through the same pipeline: the repository call is composed
 * into an Either, mapped to a LoadResult, prefixed with a cancelled item that serves as the start
 * signal, and has stream errors turned into failure items. Each update copies the latest state and
 * sets the lists to null unless fresh comments arrived. setVideoId must run before sendComment or
 * loadComments, and a successful post triggers loadComments.
 */
package com.symelia.video.comment

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.resp.CommentInfo
import com.symelia.video.model.resp.ReplyInfo
import com.uber.autodispose.AutoDispose
import app.lifecycle.SimpleLifecycleViewModel
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class CommentViewModel(private val repository: CommentRepository):SimpleLifecycleViewModel() {
	/**
	 * Null until setVideoId is called; sendComment force-unwraps it, while loadComments reports
	 * ApiError.NotFound instead.
	 */
	private var videoId: Long? = null
	/**
	 * Never reassigned in this class, so every loadComments request asks for page 1.
	 */
	private var page:Int = 1
	/**
	 * This one list instance is returned by getCommentList and placed into success states;
	 * loadComments refills it in place rather than replacing it.
	 */
	private var commentList = arrayListOf<CommentInfo>()
	private var replyList = arrayListOf<ReplyInfo>()
	/**
	 * Created with the initial state, so a value is present from the start and each new observer
	 * of observeViewState receives the latest state at once.
	 */
	private val viewStateSubject:BehaviorSubject<CommentViewState> = BehaviorSubject.createDefault<CommentViewState>(CommentViewState.initial())
	private object EitherStringMapper: Function<Either<out ApiError, String>, LoadResult<String>> {
		override fun apply(either: Either<out ApiError, String>): LoadResult<String> {
			// The Right branch becomes success and the Left branch becomes failure. Both branches are
			// covered, so the when is exhaustive.
			return when(either){
				is Either.Right -> LoadResult.success(either.b)
				is Either.Left -> LoadResult.failure(either.a)
			}
		}
	}
	/**
	 * Used by onErrorReturn, so a thrown error reaches the subscriber as a failure item instead of
	 * ending the stream with an error.
	 */
	private object ErrorStringMapper : Function<Throwable, LoadResult<String>> {
		override fun apply(throwable: Throwable): LoadResult<String> {
			return LoadResult.failure(throwable)
		}
	}
	fun sendComment(content:String?){
		// Null or blank text never reaches the repository; it is reported as ApiError.ParseError
		// in throwable.
		if( content.isNullOrBlank() ) {
			// The subject was created with a default value, so the elvis throw runs only if the
			// subject holds no value.
			val value = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${CommentViewState::class.java}> not contain value.")
			viewStateSubject.onNext(
				value.copy(
					isLoading = false,
					throwable = ApiError.ParseError,
					commentList = null,
					replyList = null
				)
			)
		}else {
			// Throws NullPointerException if setVideoId has not supplied an id.
			val videoId = videoId!!
			// startWith puts LoadResult.cancelled() ahead of the mapped result, so the subscriber
			// first sees Cancelled, shown as isProgress true, and then Success or Failure;
			// AutoDispose ends the subscription with this view model's lifecycle.
			repository.commentVideo(videoId, content)
				.compose(ResultFactory.create())
				.map(EitherStringMapper)
				.startWith(LoadResult.cancelled())
				.onErrorReturn(ErrorStringMapper)
				.`as`(AutoDispose.autoDisposable(this@CommentViewModel))
				.subscribe { result ->
					when (result) {
						is LoadResult.Cancelled -> {
							val value = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${CommentViewState::class.java}> not contain value.")
							viewStateSubject.onNext(
								value.copy(
									isLoading = false,
									isProgress = true,
									throwable = null,
									commentList = null,
									replyList = null
								)
							)
						}
						is LoadResult.Failure -> {
							// A failed post goes to commentException, leaving throwable for
							// list-load errors.
							val value = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${CommentViewState::class.java}> not contain value.")
							viewStateSubject.onNext(
								value.copy(
									isLoading = false,
									isProgress = false,
									commentList = null,
									replyList = null,
									commentException = result.error
								)
							)
						}
						is LoadResult.Success -> {
							val value = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${CommentViewState::class.java}> not contain value.")
							// Refreshes the list after a successful post.
							loadComments()
							// Success is reported by placing ApiError.Cancelled in
							// commentException, distinct from the request error that a failure
							// puts there.
							viewStateSubject.onNext(
								value.copy(
									isLoading = false,
									isProgress = false,
									commentList = null,
									replyList = null,
									commentException = ApiError.Cancelled
								)
							)
						}
						else -> {}
					}
				}
		}
	}
	/**
	 * Returns the live list, not a copy, so later loads change what the caller holds.
	 */
	fun getCommentList():ArrayList<CommentInfo>{
		return commentList
	}

	fun observeViewState(): Observable<CommentViewState> {
		// hide() exposes the subject only as an Observable, so callers cannot push states into it.
		return viewStateSubject.hide()
	}
	private object EitherIntMapper : Function<Either<out ApiError, Int>, LoadResult<Int>> {
		override fun apply(either: Either<out ApiError, Int>): LoadResult<Int> = when (either) {
			is Either.Right -> LoadResult.success(either.b)
			is Either.Left -> LoadResult.failure(either.a)
		}
	}

	private object ErrorIntMapper : Function<Throwable, LoadResult<Int>> {
		override fun apply(throwable: Throwable): LoadResult<Int> = LoadResult.failure(throwable)
	}
	fun likeComment(pos:Int){
		// Positions at or past the end are ignored; with 3 comments, pos 3 gives 3 > 2 and returns
		// without a request.
		if(pos > commentList.size - 1){
			return
		} else{
			// The object taken from commentList is updated in place on success, so the shared list
			// reflects the new like state.
			val commentInfo = commentList[pos]
			repository.requestCommentLike(commentInfo.id)
				.compose(ResultFactory.create())
				.map(EitherIntMapper)
				.startWith(LoadResult.cancelled())
				.onErrorReturn(ErrorIntMapper)
				.`as`(AutoDispose.autoDisposable(this@CommentViewModel))
				.subscribe { result ->
					when (result) {
						is LoadResult.Cancelled -> {
							// The start signal for a like clears every error and flag without
							// showing progress.
							val value = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${CommentViewState::class.java}> not contain value.")
							viewStateSubject.onNext(
								value.copy(
									isLoading = false,
									isProgress = false,
									throwable = null,
									commentList = null,
									replyList = null,
									commentException = null
								)
							)
						}
						is LoadResult.Failure -> {
							val value = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${CommentViewState::class.java}> not contain value.")
							viewStateSubject.onNext(
								value.copy(
									isLoading = false,
									isProgress = false,
									commentList = null,
									replyList = null,
									commentException = result.error
								)
							)
						}
						is LoadResult.Success -> {

							val value = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${CommentViewState::class.java}> not contain value.")

							// 1: liked, 2: like removed
							if(result.data == 1){
								// is_like holds a timestamp while liked and null once the like is
								// removed.
								commentInfo.is_like = System.currentTimeMillis()
								commentInfo.like_sum++
							}else if(result.data == 2){
								commentInfo.is_like = null
								// The count is clamped at zero: a count of 0 with result 2 becomes
								// -1 and is then reset to 0.
								commentInfo.like_sum--
								if(commentInfo.like_sum < 0){
									commentInfo.like_sum = 0
								}
							}
							// The position of the changed comment is carried as
							// ApiError.HttpCode(pos) in commentException.
							viewStateSubject.onNext(
								value.copy(
									isLoading = false,
									isProgress = false,
									commentList = null,
									replyList = null,
									commentException = ApiError.HttpCode(pos)
								)
							)
						}
						else -> {}
					}
				}
		}
	}
	private object EitherCommentListMapper: Function<Either<out ApiError, out List<CommentInfo>>, LoadResult<List<CommentInfo>>> {
		override fun apply(either: Either<out ApiError, out List<CommentInfo>>): LoadResult<List<CommentInfo>> = when(either){
			is Either.Right -> LoadResult.success(either.b)
			is Either.Left -> LoadResult.failure(either.a)
		}
	}

	private object ErrorCommentListMapper : Function<Throwable, LoadResult<List<CommentInfo>>> {
		override fun apply(throwable: Throwable): LoadResult<List<CommentInfo>> = LoadResult.failure(throwable)
	}
	fun loadComments(){
		// Without a video id no request is made, and the state reports ApiError.NotFound.
		if(videoId == null){
			val value = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${CommentViewState::class.java}> not contain value.")
			viewStateSubject.onNext(
				value.copy(
					isLoading = false,
					throwable = ApiError.NotFound,
					commentList = null,
					replyList = null
				)
			)
			return
		}else{
			val videoId = this.videoId!!
			// The Cancelled item from startWith arrives first and sets isLoading true; errors
			// caught by onErrorReturn come through as Failure.
			repository.loadVideoComments(videoId, page)
				.compose(ResultFactory.create())
				.map(EitherCommentListMapper)
				.startWith(LoadResult.cancelled())
				.onErrorReturn(ErrorCommentListMapper)
				.`as`(AutoDispose.autoDisposable(this@CommentViewModel))
				.subscribe { result ->
					when (result) {
						is LoadResult.Cancelled -> {
							val value = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${CommentViewState::class.java}> not contain value.")
							viewStateSubject.onNext(
								value.copy(
									isLoading = true,
									throwable = null,
									commentList = null,
									replyList = null,
									commentException = null
								)
							)
						}
						is LoadResult.Failure -> {
							val value = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${CommentViewState::class.java}> not contain value.")
							// Load errors go to throwable, not commentException, and the stored
							// list is left as it was.
							viewStateSubject.onNext(
								value.copy(
									isLoading = false,
									throwable = result.error,
									commentList = null,
									replyList = null
								)
							)
						}
						is LoadResult.Success -> {
							val value = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${CommentViewState::class.java}> not contain value.")
							// Clear and then addAll replace the contents of the shared list, so a
							// reload shows only the fetched page instead of appending to it.
							commentList.clear()
							commentList.addAll(result.data)
							viewStateSubject.onNext(
								value.copy(
									isLoading = false,
									throwable = null,
									commentList = commentList,
									replyList = null,
									commentException = null
								)
							)
						}
						else -> {}
					}
				}
		}
	}
	/**
	 * Accepts null, which makes the next loadComments report NotFound.
	 */
	fun setVideoId(videoId:Long?){
		this.videoId = videoId
	}
}
