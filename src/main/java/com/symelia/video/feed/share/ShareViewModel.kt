/*
 * Drives the video share actions: each public action reads selectedVideo, then either publishes a
 * NotFound state at once or starts work, and it publishes ShareViewState updates through one
 * BehaviorSubject that observeViewState exposes. The collect action and the two share actions call
 * ShareRepository. Each turns the Either result into a LoadResult with its own mapper object,
 * starts with a Cancelled item that marks loading, and catches stream errors as Failure.
 * downloadVideo instead uses FileDownloader callbacks and, on completion, inserts the file into
 * MediaStore through saveToGallery. Every update replaces both state fields through copyWith.
 */
package com.symelia.video.feed.share

import com.symelia.video.error.create
import android.content.ContentValues
import android.provider.MediaStore
import com.symelia.video.BaseApplication
import com.symelia.video.common.LoadResult
import com.symelia.video.download.FileDownloader
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.VideoShareBean
import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import java.io.File

/**
 * 视频分享的ViewModel
 */
class ShareViewModel(
    private val repository: ShareRepository
): SimpleLifecycleViewModel() {

    /**
     * Seeded with the initial state, so value is set from the start and each new subscriber gets
     * the latest state at once.
     */
    private val mViewStateSubject = BehaviorSubject
        .createDefault<ShareViewState>(ShareViewState.initial())

    /**
     * Must be set before any action runs; each action reads it once and publishes
     * ApiError.NotFound with isLoading false if it is null.
     */
    var selectedVideo: VideoShareBean? = null

    /**
     * 获取当前的视图状态，不存在时抛出异常
     */
    private fun currentViewState(): ShareViewState {
        // The throw is reached only if value returns null.
        return mViewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${ShareViewState::class.java}> not contain value.")
    }

    /**
     * 构建媒体信息值
     */
    private fun buildMediaValues(file: File): ContentValues {
        val values = ContentValues()
        // Whole seconds, so 12_345_678 ms becomes 12_345, while saveToGallery adds DATE_TAKEN in
        // milliseconds.
        val timeStamp = System.currentTimeMillis() / 1000
        values.put(MediaStore.MediaColumns.TITLE, file.name)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeStamp)
        values.put(MediaStore.MediaColumns.DATE_ADDED, timeStamp)
        values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        // Size is read from the file as it is at this moment; in this class saveToGallery is
        // called only from onComplete, after the download has finished.
        values.put(MediaStore.MediaColumns.SIZE, file.length())
        return values
    }

    /**
     * Publishes progress and outcome as status values in throwable, always with isLoading false:
     * StatusCode(0) at start, StatusCode(progress) for each callback, Disconnected on completion
     * and Closed on failure.
     */
    fun downloadVideo() {
        // 分享的视频信息不存在
        if (null == selectedVideo) {
            mViewStateSubject.onNext(
                currentViewState().copyWith(
                    isLoading = false,
                    throwable = ApiError.NotFound
                )
            )
            return
        }
        // 分享的视频信息存在
        val shareVideo = selectedVideo!!
        // Marks the start with StatusCode(0) before the download is requested, so observers see a
        // zero-progress state first.
        mViewStateSubject.onNext(
            currentViewState().copyWith(
                isLoading = false,
                throwable = ApiError.StatusCode(0)
            )
        )
        // Progress and results come back only through the listener's three callbacks, and each
        // callback publishes one state.
        FileDownloader.getInstance().download(
            shareVideo.videoUrl,
            "examplevideo",
            object : FileDownloader.DownloadListener {

                override fun onComplete(path: String) {
                    // The gallery insert runs before the completion state is published; because
                    // saveToGallery catches its own exceptions and skips a missing file,
                    // Disconnected is published whether or not the insert succeeds.
                    saveToGallery(path)
                    mViewStateSubject.onNext(
                        currentViewState().copyWith(
                            isLoading = false,
                            throwable = ApiError.Disconnected
                        )
                    )
                }

                override fun onError() {
                    mViewStateSubject.onNext(
                        currentViewState().copyWith(
                            isLoading = false,
                            throwable = ApiError.Closed
                        )
                    )
                }

                // Each progress value goes straight into StatusCode, so progress 40 publishes
                // StatusCode(40).
                override fun onProgress(progress: Int) {
                    mViewStateSubject.onNext(
                        currentViewState().copyWith(
                            isLoading = false,
                            throwable = ApiError.StatusCode(progress)
                        )
                    )
                }

            }
        )
    }

    fun observeViewState(): Observable<ShareViewState> {
        // hide() returns a plain Observable, so callers can read states but cannot push values
        // into the subject.
        return mViewStateSubject.hide()
    }

    /**
     * 保存到图册
     */
    fun saveToGallery(path: String) {
        val file = File(path)
        // A missing file is skipped with no state update and no error.
        if (file.exists()) {
            try {
                val values = buildMediaValues(file)
                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                // The inserted row points at the file by its absolute path in DATA and goes into
                // external video storage; the returned Uri is not used.
                BaseApplication.INSTANCE.applicationContext.contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values
                )
            } catch (e: Exception) {
                // Any failure from building the values or from the insert is only printed, so
                // callers never see it.
                e.printStackTrace()
            }
        }
    }

    /**
     * 切换收藏
     */
    fun toggleCollect() {
        // 分享的视频信息不存在
        if (null == selectedVideo) {
            // Publishing NotFound and returning means no request is made without a selected video.
            mViewStateSubject.onNext(
                currentViewState().copyWith(
                    isLoading = false,
                    throwable = ApiError.NotFound
                )
            )
            return
        }
        // 分享的视频信息存在
        val shareVideo = selectedVideo!!
        // In the subscriber, only LoadResult.Cancelled turns isLoading on. Failure and Success both
        // turn it off.
        repository.switchCollect(
            videoId = shareVideo.videoId
        ).compose(create())
            .map(SwitchCollectResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(SwitchCollectErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(object : Consumer<LoadResult<Int>> {

                // Receives Cancelled first from startWith, then one Success or Failure from the
                // request or from onErrorReturn; AutoDispose ties the subscription to this view
                // model's scope.
                override fun accept(result: LoadResult<Int>) {
                    when (result) {
                        is LoadResult.Cancelled -> {
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = true,
                                    throwable = null
                                )
                            )
                        }
                        is LoadResult.Failure -> {
                            // Unlike in the share actions, the failure's error (an
                            // ApiError.ErrorText or a caught Throwable) is kept in the state.
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = false,
                                    throwable = result.error
                                )
                            )
                        }
                        is LoadResult.Success -> {
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = false,
                                    throwable = when (result.data) {
                                        // result.data is the collect response's data, defaulting
                                        // to 0: data 1 publishes Expired, 2 publishes LoggedOut,
                                        // and 0 or any other value publishes NoToken.
                                        1 -> ApiError.Expired
                                        2 -> ApiError.LoggedOut
                                        else -> ApiError.NoToken
                                    }
                                )
                            )
                        }
                        else -> {}
                    }
                }

            })
    }

    /**
     * Maps Left to Failure and Right to Success, so the subscriber handles server rejections in
     * the same branch as stream errors.
     */
    private object SwitchCollectResultMapper
        : Function<Either<ApiError, Int>, LoadResult<Int>> {

        // The when is an expression, so it compiles only while Right and Left cover every case; both
        // pass their value on.
        override fun apply(either: Either<ApiError, Int>): LoadResult<Int> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }

    }

    /**
     * Used by onErrorReturn, which emits this Failure in place of the error and then completes the
     * stream, so the subscriber's Failure branch also handles thrown errors.
     */
    private object SwitchCollectErrorMapper
        : Function<Throwable, LoadResult<Int>> {

        // Wraps the Throwable unchanged in LoadResult.failure instead of letting it escape the chain.
        override fun apply(it: Throwable): LoadResult<Int> {
            return LoadResult.failure(it)
        }

    }

    /**
     * Follows the toggleCollect pattern with the share-to-friends request; only the outcome
     * reaches the state, because neither the Success message nor the Failure error is stored.
     */
    fun startUploadSession() {
        // 分享的视频信息不存在
        if (null == selectedVideo) {
            mViewStateSubject.onNext(
                currentViewState().copyWith(
                    isLoading = false,
                    throwable = ApiError.NotFound
                )
            )
            return
        }
        // 分享的视频信息存在
        val shareVideo = selectedVideo!!
        repository.uploadSession(
            videoId = shareVideo.videoId
        ).compose(create())
            .map(UploadSessionResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(UploadSessionErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(object : Consumer<LoadResult<String>> {

                override fun accept(result: LoadResult<String>) {
                    when (result) {
                        is LoadResult.Cancelled -> {
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = true,
                                    throwable = null
                                )
                            )
                        }
                        is LoadResult.Failure -> {
                            // The failure's error is dropped: the state only clears loading and
                            // sets throwable to null.
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = false,
                                    throwable = null
                                )
                            )
                        }
                        is LoadResult.Success -> {
                            // Success publishes ApiError.Retry as its status; a response with code
                            // 1 and any msg leads here.
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = false,
                                    throwable = ApiError.Retry
                                )
                            )
                        }
                        else -> {}
                    }
                }

            })
    }

    /**
     * Turns a Left (any code other than 1, such as 2) into Failure and a Right into a Success that
     * carries the response msg.
     */
    private object UploadSessionResultMapper
        : Function<Either<ApiError, String>, LoadResult<String>> {

        // The when is an expression, so it compiles only while Right and Left cover every case.
        override fun apply(either: Either<ApiError, String>): LoadResult<String> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }

    }

    /**
     * Turns any upstream error into a Failure item, which onErrorReturn emits before completing.
     */
    private object UploadSessionErrorMapper
        : Function<Throwable, LoadResult<String>> {

        override fun apply(it: Throwable): LoadResult<String> {
            return LoadResult.failure(it)
        }

    }

    /**
     * Same pattern as startUploadSession with the share-to-moments request; only the published
     * success status differs.
     */
    fun startUploadTimeline() {
        // 分享的视频信息不存在
        if (null == selectedVideo) {
            mViewStateSubject.onNext(
                currentViewState().copyWith(
                    isLoading = false,
                    throwable = ApiError.NotFound
                )
            )
            return
        }
        // 分享的视频信息存在
        val shareVideo = selectedVideo!!
        repository.uploadTimeline(
            videoId = shareVideo.videoId
        ).compose(create())
            .map(UploadTimelineResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(UploadTimelineErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(object : Consumer<LoadResult<String>> {

                override fun accept(result: LoadResult<String>) {
                    when (result) {
                        is LoadResult.Cancelled -> {
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = true,
                                    throwable = null
                                )
                            )
                        }
                        is LoadResult.Failure -> {
                            // As in startUploadSession, the error is not kept and throwable is set
                            // to null.
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = false,
                                    throwable = null
                                )
                            )
                        }
                        is LoadResult.Success -> {
                            // Success publishes ApiError.Empty, a value distinct from the Retry
                            // that the session share publishes.
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = false,
                                    throwable = ApiError.Empty
                                )
                            )
                        }
                        else -> {}
                    }
                }

            })
    }

    /**
     * Same Either-to-LoadResult mapping as UploadSessionResultMapper: Right carries the msg into
     * Success.
     */
    private object UploadTimelineResultMapper
        : Function<Either<ApiError, String>, LoadResult<String>> {

        override fun apply(either: Either<ApiError, String>): LoadResult<String> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }

    }

    /**
     * Caught errors become a Failure whose error the subscriber then discards.
     */
    private object UploadTimelineErrorMapper
        : Function<Throwable, LoadResult<String>> {

        override fun apply(it: Throwable): LoadResult<String> {
            return LoadResult.failure(it)
        }

    }

}
