/*
 * Drives a video list screen: loadVideos picks a request based on categoryId and videoId, turns
 * the repository's reply stream into LoadResult values, and folds each one into the current
 * PlayListViewState. States are held in a BehaviorSubject seeded with an empty state and are
 * exposed read-only through viewState. Every update goes through the file's next extension, which
 * builds the new state from the current one. On success the videos list is refilled, and that same
 * list instance is placed in the state as videoList. Callers must set categoryId, and videoId for
 * category 3, before calling loadVideos; otherwise an error state is emitted and no request is
 * made.
 */
package com.symelia.video.playlist

import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.common.LoadResult
import com.symelia.video.model.bean.StandardVideoBean
import com.uber.autodispose.AutoDispose
import app.lifecycle.SimpleLifecycleViewModel
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

/**
 * The selection fields below are read on each loadVideos call, so they must be set before it is
 * called.
 */
class VideoListViewModel(private val repository: VideoRepository) : SimpleLifecycleViewModel() {

    //选中的视频id
    var videoId: Long? = null
    //选中的视频分类
    var categoryId: Int? = null
    //默认选中的视频索引
    var selectedIndex = 0

    /**
     * Seeded with PlayListViewState.empty(), so next() always finds a current value and never
     * throws.
     */
    private val viewStateSubject: BehaviorSubject<PlayListViewState> = BehaviorSubject.createDefault(
            PlayListViewState.empty()
    )

    /**
     * hide() stops callers from pushing states; because this is a BehaviorSubject, each new
     * subscriber first receives the latest state.
     */
    val viewState: Observable<PlayListViewState> get() = viewStateSubject.hide()


    /**
     * Page number sent with every list request; starts at 1.
     */
    private var page = 1

    //视频集合
    val videos = arrayListOf<StandardVideoBean>()

    /**
     * 加载视频
     */
    fun loadVideos(refresh: Boolean = false) {

        //选中的类型 为空，停止加载
        categoryId ?: let {
            // With no category there is nothing to request: all progress flags are cleared,
            // ApiError.Saved is shown as the error, and the method returns before any subscription
            // is made.
            viewStateSubject.next {
                copy(
                    isLoading = false,
                    isRefreshing = false,
                    isProgress = false,
                    throwable = ApiError.Saved,
                    videoList = null,
                    actionException = null
                )
            }
            return
        }

        when {
            //分类3以外 请求视频列表
            categoryId != 3 -> {
                // The !! is needed because categoryId is a mutable property, so Kotlin can't
                // smart-cast it after the null check above. startWith makes Cancelled the first
                // item, so the view enters a loading state before the reply arrives. onErrorReturn
                // turns a stream error into a final Failure item, so subscribe needs no error
                // handler. AutoDispose disposes the subscription with this view model's scope.
                repository.getVideoList(categoryId!!, page)
                    .compose(ResultFactory.create())
                    .map(ListEitherMapper)
                    .startWith(LoadResult.cancelled())
                    .onErrorReturn(ListErrorMapper)
                    .`as`(AutoDispose.autoDisposable(this))
                    .subscribe {
                        // The else branch covers any other LoadResult subtype and leaves the state
                        // unchanged.
                        when (it) {
                            is LoadResult.Cancelled -> {
                                // Loading state: a plain load sets isLoading and a refresh sets
                                // isProgress instead; isRefreshing is not named, so it keeps its
                                // previous value.
                                viewStateSubject.next {
                                    copy(
                                        isLoading = !refresh,
                                        isProgress = refresh,
                                        throwable = null,
                                        videoList = null,
                                        actionException = null
                                    )
                                }
                            }
                            is LoadResult.Failure -> {
                                // Failure clears every flag and shows the error, while videos
                                // keeps its old contents.
                                viewStateSubject.next {
                                    copy(
                                        isLoading = false,
                                        isRefreshing = false,
                                        isProgress = false,
                                        throwable = it.error,
                                        videoList = null,
                                        actionException = null
                                    )
                                }
                            }
                            is LoadResult.Success -> {
                                // The list is replaced only when the new list is not empty and
                                // the old list is empty or their first video_id differs. Otherwise
                                // videoList stays null and NoneEvent is sent, so the view keeps
                                // what it already shows.
                                if (refresh) {
                                    // Example: videos starts with video_id 42. A refresh that
                                    // returns a list starting with 42, or an empty list, takes the
                                    // else branch. A list starting with 57 replaces the old one.
                                    if (it.data.isNotEmpty()
                                        && (videos.isEmpty()
                                        || videos[0].info.video_id != it.data[0].info.video_id)
                                    ) {
                                        //刷新,但数据不一致
                                        videos.clear()
                                        videos.addAll(it.data)
                                        // videoList is the videos list itself, not a copy, so
                                        // later clear and add calls change what this state holds.
                                        viewStateSubject.next {
                                            copy(
                                                isLoading = false,
                                                isRefreshing = false,
                                                isProgress = false,
                                                throwable = null,
                                                videoList = videos,
                                                actionException = null
                                            )
                                        }
                                    } else {//刷新的数据 和之前的列表一致
                                        viewStateSubject.next {
                                            copy(
                                                isLoading = false,
                                                isRefreshing = false,
                                                isProgress = false,
                                                throwable = null,
                                                videoList = null,
                                                actionException = null,
                                                uiEvent = ListEvent.NoneEvent
                                            )
                                        }
                                    }
                                } else {
                                    // A load that is not a refresh always replaces the list, even
                                    // when the result is empty.
                                    videos.clear()
                                    videos.addAll(it.data)
                                    viewStateSubject.next {
                                        copy(
                                            isLoading = false,
                                            isRefreshing = false,
                                            isProgress = false,
                                            throwable = null,
                                            videoList = videos,
                                            actionException = null
                                        )
                                    }
                                }

                            }
                            else -> {}
                        }


                    }
            }

            //分类3 只有videoId 请求单个视频
            else -> {
                // Category 3 loads one video by id; without a videoId it shows ApiError.Rejected
                // and returns without a request.
                videoId ?: let {
                    viewStateSubject.next {
                        copy(
                            isLoading = false,
                            isRefreshing = false,
                            isProgress = false,
                            throwable = ApiError.Rejected,
                            videoList = null,
                            actionException = null
                        )
                    }
                    return
                }
                // Same pipeline as the list request, using the single-video mappers; the !! is
                // needed for the same mutable-property reason.
                repository.getSingleVideo(videoId!!)
                    .compose(ResultFactory.create())
                    .map(SingleEitherMapper)
                    .startWith(LoadResult.cancelled())
                    .onErrorReturn(SingleErrorMapper)
                    .`as`(AutoDispose.autoDisposable(this))
                    .subscribe {
                        when (it) {
                            is LoadResult.Cancelled -> {
                                // Unlike the list branch, a refresh here sets isRefreshing and
                                // never isProgress.
                                viewStateSubject.next {
                                    copy(
                                        isLoading = !refresh,
                                        isRefreshing = refresh,
                                        isProgress = false,
                                        throwable = null,
                                        videoList = null,
                                        actionException = null
                                    )
                                }
                            }
                            is LoadResult.Failure -> {
                                viewStateSubject.next {
                                    copy(
                                        isLoading = false,
                                        isRefreshing = false,
                                        isProgress = false,
                                        throwable = it.error,
                                        videoList = null,
                                        actionException = null
                                    )
                                }
                            }
                            is LoadResult.Success -> {
                                viewStateSubject.next {
                                    // videos is cleared and refilled inside the transform, so it
                                    // already holds the one video when the new state is emitted.
                                    videos.clear()
                                    videos.add(it.data)
                                    copy(
                                        isLoading = false,
                                        isRefreshing = false,
                                        isProgress = false,
                                        throwable = null,
                                        videoList = videos,
                                        actionException = null
                                    )

                                }
                            }
                            else -> {}
                        }

                    }
            }

        }
    }

    /**
     * 将请求结果映射为LoadResult
     */
    private object SingleEitherMapper : Function<Either<ApiError, StandardVideoBean>, LoadResult<StandardVideoBean>> {
        /**
         * Right and Left are matched as star-projected types, so each payload is cast back to its
         * expected type.
         */
        override fun apply(either: Either<ApiError, StandardVideoBean>): LoadResult<StandardVideoBean> {
            // Any other subtype of Either throws NoWhenBranchMatchedException into the stream, where
            // the downstream onErrorReturn turns it into Failure.
            return when (either) {
                is Either.Right<*> -> LoadResult.success(either.b as StandardVideoBean)
                is Either.Left<*> -> LoadResult.failure<StandardVideoBean>(either.a as ApiError)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * 将抛出的异常映射为LoadResult
     */
    private object SingleErrorMapper : Function<Throwable, LoadResult<StandardVideoBean>> {
        /**
         * Any throwable, such as a network error, becomes a Failure item carrying it as the error.
         */
        override fun apply(it: Throwable): LoadResult<StandardVideoBean> {
            return LoadResult.failure<StandardVideoBean>(it)
        }
    }

    /**
     * 将请求结果映射为LoadResult
     */
    private object ListEitherMapper : Function<Either<ApiError, List<StandardVideoBean>>, LoadResult<List<StandardVideoBean>>> {
        override fun apply(either: Either<ApiError, List<StandardVideoBean>>): LoadResult<List<StandardVideoBean>> {
            // The cast to List<StandardVideoBean> is unchecked because of type erasure, hence the
            // suppression.
            @Suppress("UNCHECKED_CAST")
            return when (either) {
                is Either.Right<*> -> LoadResult.success(either.b as List<StandardVideoBean>)
                is Either.Left<*> -> LoadResult.failure<List<StandardVideoBean>>(either.a as ApiError)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * 将抛出的异常映射为LoadResult
     */
    private object ListErrorMapper : Function<Throwable, LoadResult<List<StandardVideoBean>>> {
        /**
         * Ends the list stream with a Failure item instead of an error signal.
         */
        override fun apply(it: Throwable): LoadResult<List<StandardVideoBean>> {
            return LoadResult.failure<List<StandardVideoBean>>(it)
        }
    }


}

/**
 * 以当前状态生成新状态并发送, 当前没有状态时抛出异常
 */
private inline fun <reified T : Any> BehaviorSubject<T>.next(transform: T.() -> T) {
    // The reified T lets the message name the element class at run time.
    val current = value ?: throw NullPointerException("BehaviorSubject<${T::class.java}> not contain value.")
    // transform runs with the current state as its receiver, so copy in callers is the current
    // state's copy. Fields that a copy call does not name, such as uiEvent in most branches, pass
    // through unchanged.
    onNext(current.transform())
}
