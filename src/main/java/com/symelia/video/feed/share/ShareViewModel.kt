package com.symelia.video.feed.share

import android.content.ContentValues
import android.provider.MediaStore
import com.symelia.video.BaseApplication
import com.symelia.video.common.Result
import com.symelia.video.download.FileDownloader
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.VideoShareBean
import f.y.a.AutoDispose
import h.a.b0.e_2
import h.a.b0.f_2
import h.a.h0.BehaviorSubject
import h.a.m_2
import java.io.File

/**
 * 视频分享的ViewModel
 */
class ShareViewModel(
    private val repository: ShareRepository
): f.b.a.c.c.c_2() {

    /**
     * Seeded with initial() so currentViewState() has a value from the start and every update
     * below builds on the latest state.
     */
    private val mViewStateSubject = BehaviorSubject
        .createDefault<ShareViewState>(ShareViewState.initial())

    /**
     * Set this before calling downloadVideo, toggleCollect, startUploadSession or
     * startUploadTimeline. While it is null, each of them emits ApiError.NotFound and returns
     * without a request.
     */
    var selectedVideo: VideoShareBean? = null

    /**
     * 获取当前的视图状态，不存在时抛出异常
     */
    private fun currentViewState(): ShareViewState {
        // The throw is reached only if g0() returns null.
        return mViewStateSubject.g0()
            ?: throw NullPointerException("BehaviorSubject<${ShareViewState::class.java}> not contain value.")
    }

    /**
     * 构建媒体信息值
     */
    private fun buildMediaValues(file: File): ContentValues {
        val values = ContentValues()
        // One timestamp is shared, so DATE_MODIFIED and DATE_ADDED always match.
        val timeStamp = System.currentTimeMillis()
        values.put(MediaStore.MediaColumns.TITLE, file.name)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeStamp)
        values.put(MediaStore.MediaColumns.DATE_ADDED, timeStamp)
        values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        // The file length is read at call time, so call this only once the file has been fully
        // written.
        values.put(MediaStore.MediaColumns.SIZE, file.length())
        return values
    }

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
        // Before the download starts, the state carries StatusCode(0), the same form onProgress
        // uses for later progress values.
        mViewStateSubject.onNext(
            currentViewState().copyWith(
                isLoading = false,
                throwable = ApiError.StatusCode(0)
            )
        )
        FileDownloader.getInstance().download(
            shareVideo.videoUrl,
            "examplevideo",
            object : FileDownloader.DownloadListener {

                // The gallery insert runs before the completion state (ApiError.Disconnected) is
                // emitted.
                override fun onComplete(path: String) {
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

                // Each progress value is emitted as ApiError.StatusCode(progress). isLoading stays
                // false for the whole download.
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

    fun observeViewState(): m_2<ShareViewState> {
        return mViewStateSubject.hide()
    }

    /**
     * 保存到图册
     */
    fun saveToGallery(path: String) {
        val file = File(path)
        // A missing file is skipped silently. A failed insert is only printed, so callers get no
        // signal either way.
        if (file.exists()) {
            try {
                val values = buildMediaValues(file)
                // DATE_TAKEN and the video/mp4 MIME type are set whatever the file actually holds.
                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                BaseApplication.INSTANCE.applicationContext.contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values
                )
            } catch (e: Exception) {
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
        // In the subscriber, only Result.Cancelled turns isLoading on. Failure2 and Success2 both
        // turn it off.
        repository.switchCollect(
            videoId = shareVideo.videoId
        ).h(ResultFactory.create())
            .v(SwitchCollectResultMapper)
            .G(Result.cancelled())
            .E(SwitchCollectErrorMapper)
            .e(AutoDispose.autoDisposable(this))
            .b(object : e_2<Result<Int>> {

                override fun accept(result: Result<Int>) {
                    when (result) {
                        is Result.Cancelled -> {
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = true,
                                    throwable = null
                                )
                            )
                        }
                        is Result.Failure2 -> {
                            // Here the failure's error is forwarded, whereas both upload flows
                            // clear throwable on failure.
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = false,
                                    throwable = result.error
                                )
                            )
                        }
                        is Result.Success2 -> {
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = false,
                                    throwable = when (result.data) {
                                        1 -> ApiError.Expired
                                        2 -> ApiError.LoggedOut
                                        else -> ApiError.NoToken
                                    }
                                )
                            )
                        }
                    }
                }

            })
    }

    private object SwitchCollectResultMapper
        : f_2<c.a.a<ApiError, Int>, Result<Int>> {

        // The when is an expression, so it compiles only while c_2 and b_2 cover every case; both
        // pass either.a() on.
        override fun apply(either: c.a.a<ApiError, Int>): Result<Int> {
            return when (either) {
                is c.a.a.c_2 -> Result.success(either.a())
                is c.a.a.b_2 -> Result.failure(either.a())
            }
        }

    }

    private object SwitchCollectErrorMapper
        : f_2<Throwable, Result<Int>> {

        // Wraps the Throwable unchanged in Result.failure instead of letting it escape the chain.
        override fun apply(it: Throwable): Result<Int> {
            return Result.failure(it)
        }

    }

    /**
     * Same chain as toggleCollect. Only the request, the mappers and the state sent for each
     * result differ.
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
        ).h(ResultFactory.create())
            .v(UploadSessionResultMapper)
            .G(Result.cancelled())
            .E(UploadSessionErrorMapper)
            .e(AutoDispose.autoDisposable(this))
            .b(object : e_2<Result<String>> {

                override fun accept(result: Result<String>) {
                    when (result) {
                        is Result.Cancelled -> {
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = true,
                                    throwable = null
                                )
                            )
                        }
                        is Result.Failure2 -> {
                            // A failed upload clears throwable instead of reporting the error, so
                            // the view only sees loading stop.
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = false,
                                    throwable = null
                                )
                            )
                        }
                        is Result.Success2 -> {
                            // Success is shown as ApiError.Retry. The message string from the
                            // server is dropped.
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = false,
                                    throwable = ApiError.Retry
                                )
                            )
                        }
                    }
                }

            })
    }

    private object UploadSessionResultMapper
        : f_2<c.a.a<ApiError, String>, Result<String>> {

        // The when is an expression, so it compiles only while c_2 and b_2 cover every case.
        override fun apply(either: c.a.a<ApiError, String>): Result<String> {
            return when (either) {
                is c.a.a.c_2 -> Result.success(either.a())
                is c.a.a.b_2 -> Result.failure(either.a())
            }
        }

    }

    private object UploadSessionErrorMapper
        : f_2<Throwable, Result<String>> {

        override fun apply(it: Throwable): Result<String> {
            return Result.failure(it)
        }

    }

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
        ).h(ResultFactory.create())
            .v(UploadTimelineResultMapper)
            .G(Result.cancelled())
            .E(UploadTimelineErrorMapper)
            .e(AutoDispose.autoDisposable(this))
            .b(object : e_2<Result<String>> {

                override fun accept(result: Result<String>) {
                    when (result) {
                        is Result.Cancelled -> {
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = true,
                                    throwable = null
                                )
                            )
                        }
                        is Result.Failure2 -> {
                            // As with the session upload, failure only ends loading and reports no
                            // error.
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = false,
                                    throwable = null
                                )
                            )
                        }
                        is Result.Success2 -> {
                            // Success is shown as ApiError.Empty. The message string from the
                            // server is dropped.
                            mViewStateSubject.onNext(
                                currentViewState().copyWith(
                                    isLoading = false,
                                    throwable = ApiError.Empty
                                )
                            )
                        }
                    }
                }

            })
    }

    private object UploadTimelineResultMapper
        : f_2<c.a.a<ApiError, String>, Result<String>> {

        override fun apply(either: c.a.a<ApiError, String>): Result<String> {
            return when (either) {
                is c.a.a.c_2 -> Result.success(either.a())
                is c.a.a.b_2 -> Result.failure(either.a())
            }
        }

    }

    private object UploadTimelineErrorMapper
        : f_2<Throwable, Result<String>> {

        override fun apply(it: Throwable): Result<String> {
            return Result.failure(it)
        }

    }

}
