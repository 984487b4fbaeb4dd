/*
 * Drives a two-stage video publish and reports every step through one view state stream. publish
 * checks the title, category and network, then fetches an upload signature; startPublish hands the
 * local video and cover to a VideoPublisher, whose listener callbacks update progress and, on
 * success, call publishVideo to send the returned URLs and category ids to the repository. Each
 * state change reads the BehaviorSubject's current value and emits a copy with a new error slot,
 * so the subject always holds the latest state for getViewState. saveVideoToDcim separately moves
 * the local video into DCIM and registers it with MediaStore. onCleared unregisters the
 * connectivity receiver and calls cleanupLocalFiles, which deletes the local files only when
 * needsCleanup is set.
 */
package com.symelia.video.ui.publish

import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import com.blankj.rxbus.RxBus
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.blankj.utilcode.util.NetworkUtils
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.event.VideoGenerateEvent
import com.symelia.video.model.bean.PublishCategoryBean
import com.symelia.video.model.req.VideoPublishRequest
import com.symelia.video.ui.editor.ApiClient
import com.symelia.video.upload.publish.PublishListener
import com.symelia.video.upload.publish.PublishParams
import com.symelia.video.upload.publish.TxPublishResult
import com.symelia.video.upload.publish.VideoPublisher
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * Implements PublishListener so the VideoPublisher built in startPublish reports upload progress
 * and completion back here; repository is used only after the upload succeeds.
 */
class VideoPublishViewModel(private val repository: VideoPublishRepository) : SimpleLifecycleViewModel(), PublishListener {

    /**
     * Reacts only to losing connectivity, which it reports as Aborted. Regaining the network
     * emits nothing.
     */
    inner class NetchangeReceiver : BroadcastReceiver() {
        /**
         * The action check ignores any other broadcast; the new state keeps the current one but
         * sets ApiError.Aborted and clears the loading flag, without touching publishing or the
         * publisher.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
                val connected = NetworkUtils.isConnected()
                if (!connected) {
                    // The subject is created with a default value, so value is null only once the
                    // subject has terminated; the throw keeps the copy below non-null, and the
                    // same pattern repeats at every update.
                    val viewState = viewStateSubject.value
                        ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
                    viewStateSubject.onNext(viewState.copy(false, ApiError.Aborted(), null))
                }
            }
        }
    }

    /**
     * Holds the single current view state; subscribers to getViewState get the latest one first
     * and then every later copy.
     */
    private val viewStateSubject: BehaviorSubject<VideoPublishViewState> =
        BehaviorSubject.createDefault(VideoPublishViewState.initialState())

    /**
     * Guards publish against a second concurrent upload; set before the signature request and
     * cleared on signature failure, in onPublishComplete and by cancelPublish.
     */
    private var publishing = false
    /**
     * Gate for cleanupLocalFiles: local files are deleted on clear only when this is true.
     */
    private var needsCleanup = false

    /**
     * Created lazily in startPublish; a non-null value is what tells onCleared there is something
     * to unregister.
     */
    private var netChangeReceiver: NetchangeReceiver? = null

    /**
     * Built on the first startPublish and reused by later attempts and by cancelPublish.
     */
    private var publisher: VideoPublisher? = null

    // 视频和封面在本地的路径
    var localVideoPath: String? = null
    /**
     * Uploaded with the video and also used as the MediaStore thumbnail file in saveVideoToDcim.
     */
    var coverPath: String? = null
    var duration: Long? = null

    /**
     * Stored by publish even when blank, so onPublishComplete reads the title of the most recent
     * call.
     */
    private var title: String? = null
    var category: PublishCategoryBean? = null

    /**
     * A null category keeps the previous selection and reports ApiError.Unknown; a non-null one is
     * stored and the error slot reset to Idle, clearing any earlier validation error.
     */
    fun selectCategory(category: PublishCategoryBean?) {
        if (category == null) {
            val viewState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
            viewStateSubject.onNext(viewState.copy(false, ApiError.Unknown, null))
        } else {
            val viewState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
            this.category = category
            viewStateSubject.onNext(viewState.copy(false, ApiError.Idle, null))
        }
    }

    /**
     * Checks run in a fixed order and the first failing one emits its error and returns: blank
     * title gives ServerDown, missing first_category gives Unknown, no network gives EmptyResult.
     * The publishing guard is checked only after these, so a repeat call during an upload still
     * shows validation errors but otherwise does nothing.
     */
    fun publish(title: String?) {
        this.title = title
        if (title.isNullOrBlank()) {
            val viewState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
            viewStateSubject.onNext(viewState.copy(false, ApiError.ServerDown, null))
            return
        }
        if (category?.first_category == null) {
            val viewState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
            viewStateSubject.onNext(viewState.copy(false, ApiError.Unknown, null))
            return
        }
        val connected = NetworkUtils.isConnected()
        if (!connected) {
            val viewState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
            viewStateSubject.onNext(viewState.copy(false, ApiError.EmptyResult, null))
            return
        }
        if (publishing) {
            return
        }
        publishing = true
        val viewState = viewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
        // Progress(0) is shown while the signature is fetched, before any bytes are sent.
        viewStateSubject.onNext(viewState.copy(false, ApiError.Progress(0), null))
        // The signature comes from a separate request; success starts the upload, failure releases
        // the guard and reports the code as RetryAfter.
        ApiClient.getInstance().getVodSign(object : ApiClient.ResultListener {
            override fun onSuccess(signature: String) {
                Timber.d("getVodSig() -> onSuccess %s", signature)
                startPublish(signature)
            }

            override fun onFailure(code: Int, msg: String) {
                Timber.d("getVodSig() -> onFailure code = $code, msg = $msg")
                publishing = false
                val viewState = viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
                viewStateSubject.onNext(viewState.copy(false, ApiError.RetryAfter(code), null))
            }
        })
    }


    /**
     * Registers this view model as the publisher listener before start, so callbacks land in
     * onPublishProgress and onPublishComplete. The user id is read from UserSession only when the
     * publisher is first built.
     */
    private fun startPublish(videoSig: String?) {
        if (null == publisher) {
            // Calling toString on a null id yields the text null instead of failing.
            publisher = VideoPublisher(BaseApplication.INSTANCE, UserSession.getUserInfo()?.id.toString())
        }
        publisher?.apply {
            setListener(this@VideoPublishViewModel)
            Timber.i("startPublish() mLocalVideoPath = [$localVideoPath]")
            Timber.i("startPublish() mCoverPath = [${this@VideoPublishViewModel.coverPath}]")
            // Inside run, coverPath names the PublishParams property, so the view model's path has
            // to be qualified explicitly.
            PublishParams().run {
                signature = videoSig
                videoPath = localVideoPath
                coverPath = this@VideoPublishViewModel.coverPath
                start(this)
            }
        }
        // Registered on the application context so it keeps working after the screen goes away.
        // onCleared() unregisters it, and only when it has been created here.
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // The same receiver instance is reused across attempts, so it is the object onCleared
        // unregisters.
        if (null == netChangeReceiver) {
            netChangeReceiver = NetchangeReceiver()
        }
        BaseApplication.INSTANCE
            .applicationContext.registerReceiver(netChangeReceiver, intentFilter)
    }

    override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {
        // Multiplying in Long before dividing keeps small fractions from truncating to zero, e.g.
        // 512 of 2048 bytes gives 51200 / 2048 = 25.
        val progress = (uploadBytes * 100 / totalBytes).toInt()
        Timber.d("onPublishProgress() -> progress = $progress")
        val viewState = viewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
        viewStateSubject.onNext(viewState.copy(false, ApiError.Progress(progress), null))
    }

    /**
     * Releases the guard first, then rechecks category and title because either may have changed
     * since publish; only a result code of 0 goes on to publishVideo, any other code becomes an
     * ErrorDetail.
     */
    override fun onPublishComplete(txPublishResult: TxPublishResult?) {
        Timber.i("onPublishComplete() with txPublishResult = [${txPublishResult?.code}]")
        publishing = false
        if (category == null) {
            val viewState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
            viewStateSubject.onNext(viewState.copy(false, ApiError.Unknown, null))
            return
        }
        val title = this.title
        if (title == null) {
            val viewState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
            viewStateSubject.onNext(viewState.copy(false, ApiError.ServerDown, null))
            return
        }
        if (txPublishResult == null) {
            val viewState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
            viewState.copy(false, ApiError.RetryAfter(-1), null)
            return
        }

        if (txPublishResult.code == 0) {
            if (category == null) {
                Toast.makeText(BaseApplication.INSTANCE, "视频分类数据获取失败", Toast.LENGTH_SHORT).show()
                return
            }
            // first_category was checked non-null in publish; the !! relies on no category without
            // it having been selected since.
            val publishCategory = category!!
            publishVideo(
                publishCategory.first_category!!.id, title, txPublishResult.coverURL, txPublishResult.videoURL,
                publishCategory.second_category?.id, publishCategory.third_category?.id, publishCategory.hardship,
                publishCategory.grade
            )
        } else {
            // Network failures are recognised by case-sensitive exception class names inside
            // descMsg and replaced with a localized disconnection message; anything else shows
            // descMsg itself, or an empty string when it is null.
            if (txPublishResult.descMsg?.contains("java.net.UnknownHostException", ignoreCase = false) == true ||
                txPublishResult.descMsg?.contains("java.net.ConnectException", ignoreCase = false) == true
            ) {
                val viewState = viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
                val errorMessage = BaseApplication.INSTANCE.applicationContext
                    .resources.getString(R.string.tc_video_publisher_activity_network_connection_is_disconnected_video_upload_failed)
                viewStateSubject.onNext(viewState.copy(false, ApiError.ErrorDetail(errorMessage), null))
            } else {
                val viewState = viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
                viewStateSubject.onNext(viewState.copy(false, ApiError.ErrorDetail(txPublishResult.descMsg ?: ""), null))
            }
            Timber.e(txPublishResult.descMsg)
        }
    }


    /**
     * ResultFactory turns the response into an Either, mapped into LoadResult; startWith makes
     * Loading the first emission and onErrorReturn turns a stream error into a Failure instead of
     * ending the stream with an error. AutoDispose ties the subscription to this view model's
     * lifecycle.
     */
    private fun publishVideo(
        firstCategoryId: Long, videoName: String, coverPath: String, videoUrl: String,
        secondCategoryId: Long?, thirdCategoryId: Long?, hardship: Int, grade: Int?
    ) {
        val request = VideoPublishRequest(firstCategoryId, videoName, coverPath, videoUrl, secondCategoryId, thirdCategoryId, hardship, grade)
        repository.publishVideo(request)
            .compose(ResultFactory.create())
            .map { either: Either<ApiError, Int> ->
                when (either) {
                    is Either.Right -> LoadResult.success(either.b)
                    is Either.Left -> LoadResult.failure(either.a)
                }
            }
            .startWith(LoadResult.loading())
            .onErrorReturn { LoadResult.failure(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is LoadResult.Loading -> {
                        val viewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
                        // The only place the first copy argument is true; the error slot is
                        // cleared to null while the request runs.
                        viewStateSubject.onNext(viewState.copy(true, null, null))
                    }
                    is LoadResult.Failure -> {
                        val viewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(viewState.copy(false, result.error, null))
                    }
                    is LoadResult.Success -> {
                        val viewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
                        // Posted before the state change, with true marking a publish, while
                        // saveVideoToDcim posts false.
                        RxBus.getDefault().post(VideoGenerateEvent(true))
                        // Success of the whole publish is reported as ApiError.Pending.
                        viewStateSubject.onNext(viewState.copy(false, ApiError.Pending, null))
                    }
                    else -> {}
                }
            }
    }

    /**
     * Unregisters only if startPublish created the receiver, then hands off to cleanupLocalFiles.
     */
    override fun onCleared() {
        super.onCleared()
        Timber.e("onCleared()")
        netChangeReceiver?.let {
            BaseApplication.INSTANCE.applicationContext.unregisterReceiver(it)
        }
        cleanupLocalFiles()
    }

    /**
     * Clears the guard right away so publish can run again; the receiver stays registered until
     * onCleared.
     */
    fun cancelPublish() {
        publishing = false
        publisher?.cancel()
    }

    fun getViewState(): Observable<VideoPublishViewState> {
        // hide keeps callers from casting back to the subject and pushing states;
        // distinctUntilChanged drops a state equal to the one before it, so the same state emitted
        // twice in a row reaches subscribers once.
        return viewStateSubject.hide().distinctUntilChanged()
    }

    /**
     * Needs both paths: a missing video or cover path gives TokenError with a message, while a
     * video file that does not exist ends with no state change. On success the file is moved, not
     * copied, into DCIM, localVideoPath points to the new location and the video and thumbnail
     * rows are inserted.
     */
    fun saveVideoToDcim() {
        val localVideoPath = this.localVideoPath
        if (localVideoPath != null) {
            val coverPath = this.coverPath
            if (coverPath == null) {
                val viewState = viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
                viewStateSubject.onNext(viewState.copy(false, ApiError.TokenError("本地缩略图路径获取失败"), null))
                return
            }
            val sourceFile = File(localVideoPath)
            Timber.i("saveVideoToDCIM() mLocalVideoPath = [${this.localVideoPath}]")
            if (sourceFile.exists()) {
                try {
                    val externalStorePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
                    val newPath = externalStorePath + File.separator + sourceFile.name
                    val newFile = File(newPath)
                    // renameTo reports failure by returning false rather than throwing, so the
                    // false result is turned into an IOException to reach the catch below.
                    if (!sourceFile.renameTo(newFile)) {
                        throw IOException("Unable to move video to $newPath")
                    }
                    // Updated before the MediaStore inserts so later users of the path, such as
                    // cleanupLocalFiles, see the moved file.
                    this.localVideoPath = newFile.absolutePath
                    val contentValues = buildVideoContentValues(newFile)
                    // DATE_TAKEN is in milliseconds, while the dates set in
                    // buildVideoContentValues are in seconds.
                    contentValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
                    contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                    contentValues.put(MediaStore.Video.Media.DURATION, duration)
                    BaseApplication.INSTANCE.applicationContext
                        .contentResolver.insert(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            contentValues
                        )
                    insertVideoThumbnail(newFile.path, coverPath)
                    val viewState = viewStateSubject.value
                        ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
                    // A finished save is reported as ApiError.Loading.
                    viewStateSubject.onNext(viewState.copy(false, ApiError.Loading, null))
                    val videoGenerateEvent = VideoGenerateEvent(false)
                    RxBus.getDefault().post(videoGenerateEvent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    val viewState = viewStateSubject.value
                        ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
                    viewStateSubject.onNext(viewState.copy(false, ApiError.TokenError(e.localizedMessage), null))
                }
            }
        } else {
            val viewState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${VideoPublishViewState::class.java}> not contain value.")
            viewStateSubject.onNext(viewState.copy(false, ApiError.TokenError("本地视频路径获取失败"), null))
        }
    }

    /**
     * Columns shared by the new video row; DATE_ADDED and DATE_MODIFIED use whole seconds, so a
     * clock reading of 5,999 ms stores 5.
     */
    private fun buildVideoContentValues(newFile: File): ContentValues {
        val contentValues = ContentValues()
        val nowTime = System.currentTimeMillis() / 1000
        contentValues.put(MediaStore.Video.Media.TITLE, newFile.name)
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, newFile.name)
        contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, nowTime)
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, nowTime)
        // This DATA path is what insertVideoThumbnail queries to find the row's id.
        contentValues.put(MediaStore.Video.Media.DATA, newFile.absolutePath)
        contentValues.put(MediaStore.Video.Media.SIZE, newFile.length())
        return contentValues
    }

    /**
     * Looks up the video row by its DATA path and inserts a thumbnail row pointing at the cover
     * file with that row's id. When no row matches nothing is inserted; a non-null cursor is
     * closed in both cases.
     */
    private fun insertVideoThumbnail(targetFilePath: String, coverPath: String) {
        val contentResolver = BaseApplication.INSTANCE.applicationContext.contentResolver
        @Suppress("DEPRECATION")
        val cursor = contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Video.Media._ID), String.format("%s = ?", MediaStore.Video.Media.DATA),
            arrayOf(targetFilePath), null
        )
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                val id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID))
                val values = ContentValues()
                values.put(MediaStore.Video.Thumbnails.DATA, coverPath)
                values.put(MediaStore.Video.Thumbnails.VIDEO_ID, id)
                values.put(MediaStore.Video.Thumbnails.KIND, 1)
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                val bitmap = BitmapFactory.decodeFile(coverPath, options)
                if (bitmap != null) {
                    values.put(MediaStore.Video.Thumbnails.WIDTH, bitmap.width)
                    values.put(MediaStore.Video.Thumbnails.HEIGHT, bitmap.height)
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                }
                BaseApplication.INSTANCE.applicationContext.contentResolver
                    .insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values)
            }
            cursor.close()
        }
    }

    /**
     * Deletes the video and, when set, the cover, then broadcasts a media scan of the video path
     * so the media index can notice the deletion. Does nothing unless needsCleanup is true and a
     * video path exists; a missing cover alone does not stop the video deletion.
     */
    private fun cleanupLocalFiles() {
        if (!needsCleanup) return
        if (localVideoPath.isNullOrBlank()) return
        File(localVideoPath!!).also {
            if (it.exists()) {
                it.delete()
            }
        }

        if (!coverPath.isNullOrBlank()) {
            File(coverPath!!).also {
                if (it.exists()) {
                    it.delete()
                }
            }
        }

        if (localVideoPath.isNullOrBlank()) return
        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also {
            it.data = Uri.fromFile(File(localVideoPath!!))
            BaseApplication.INSTANCE.applicationContext.sendBroadcast(it)
        }
    }
}
