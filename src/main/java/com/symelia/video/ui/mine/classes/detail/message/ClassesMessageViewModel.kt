/*
 * Keeps the class circle's message list and turns each request from the screen into a MessageEvent
 * on one BehaviorSubject, while the class detail travels separately through LiveData. Requests are
 * Flowables of Either, run through handle, which ties them to this view model's lifecycle and
 * sends server errors and stream failures to one error callback. Loads keep messages sorted by
 * ascending id: Initial fills the list, Latest appends and Earlier prepends, so the last two need
 * Initial to have run first. Media is sent in two steps: an upload method posts the remote path,
 * and the screen then calls sendMessage with it.
 */
package com.symelia.video.ui.mine.classes.detail.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.account.CosUploader
import com.symelia.video.common.LoadResult
import com.symelia.video.common.LoadType
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.CircleData
import com.symelia.video.model.resp.CircleMessageEntity
import com.symelia.video.model.resp.CircleMessageWrapper
import com.symelia.video.model.resp.ClassesDetailResp
import com.symelia.video.prefs.DataRepository
import com.symelia.video.viewmodel.chat.PushAudioChannelViewModel
import com.symelia.video.viewmodel.chat.RequestAudioChannelViewModel
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferState
import com.uber.autodispose.autoDispose
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import timber.log.Timber

/**
 * State of the class-circle message screen: the loaded messages, the uploads (image, voice and
 * video go to COS first, then their URL is sent as a message), likes, coin packets and forwarding.
 * Every outcome reaches the screen as a [MessageEvent] inside [ClassesMessageViewState].
 */
class ClassesMessageViewModel(
    private val repository: MessageRepository2,
    private val remoteRepository: DataRepository
) : SimpleLifecycleViewModel() {

    companion object {
        private const val PAGE_SIZE = 20

        // CosUploader types: 3 = /cos/group, 4 = /cos/audio/group.
        private const val UPLOAD_GROUP = 3
        private const val UPLOAD_GROUP_AUDIO = 4
    }

    /**
     * Stays -1 until the screen sets it. loadCircleMessages does nothing while it is negative, but
     * sendMessage and loadClassDetail use it as it stands, so it must be set first.
     */
    var classId: Long = -1L

    /**
     * Oldest first, as the list shows them. Replaced in place, so the adapter may hold it.
     */
    val messages: MutableList<CircleMessageWrapper> = ArrayList()

    private val detailLiveData = MutableLiveData<LoadResult<ClassesDetailResp>>()
    val detail: LiveData<LoadResult<ClassesDetailResp>>
        get() = detailLiveData

    /** Requests the voice-call channel. */
    val presenterA = RequestAudioChannelViewModel(remoteRepository, this)

    /** Rings the callee once a channel is known. */
    val presenterB = PushAudioChannelViewModel(remoteRepository, this)

    // Upload callbacks post from COS worker threads, so emissions are serialized.
    private val stateSubject: Subject<ClassesMessageViewState> =
        BehaviorSubject.createDefault(ClassesMessageViewState.empty()).toSerialized()

    /**
     * hide() hands out a read-only view, so only post can emit. Because this is a BehaviorSubject,
     * a new subscriber gets the latest state at once, which is the empty state before any event.
     */
    fun observeViewState(): Observable<ClassesMessageViewState> = stateSubject.hide()

    /**
     * Every call in this class passes only the event, so each state carries isLoading false and no
     * throwable. Progress and errors are told by the event type alone.
     */
    private fun post(event: MessageEvent?, isLoading: Boolean = false, throwable: Throwable? = null) {
        stateSubject.onNext(ClassesMessageViewState(isLoading, throwable, event))
    }

    /**
     * A Left value and an error of the stream both reach onError, so each call site has a single
     * failure path. autoDispose ends the subscription with this view model's lifecycle.
     */
    private fun <T> Flowable<Either<ApiError, T>>.handle(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit) {
        this.autoDispose(this@ClassesMessageViewModel).subscribe({ either ->
            either.fold({ onError(it) }, { onSuccess(it) })
        }, { onError(it) })
    }

    /**
     * Uses the server's text of an ApiError.ErrorText, otherwise the throwable's message, which
     * may be null.
     */
    private fun Throwable.text(): String? = if (this is ApiError.ErrorText) text else message

    /**
     * The polling tick of the double-click layout: fetches what arrived since the newest message.
     */
    fun startPolling() = loadCircleMessages(LoadType.Latest)

    /**
     * Initial replaces the list; Latest appends messages newer than the newest one held (a first
     * load when none is held); Earlier prepends the page before the oldest one. scrollToEnd makes
     * new messages scroll the list to its end.
     */
    fun loadCircleMessages(type: LoadType, scrollToEnd: Boolean = false) {
        if (classId < 0) return
        // Latest and Earlier need an anchor id from the list. With an empty list, Latest becomes a
        // first load and Earlier reports that nothing is older.
        if (type != LoadType.Initial && messages.isEmpty()) {
            if (type == LoadType.Latest) loadCircleMessages(LoadType.Initial)
            else post(MessageEvent.RefreshNoMore)
            return
        }
        when (type) {
            LoadType.Initial -> {
                post(MessageEvent.InitialLoading)
                // The page size goes second here and in Earlier but third in Latest, and the
                // anchor id always goes last.
                repository.getCircleMessages(classId, PAGE_SIZE, null, null).handle({
                    Timber.e(it)
                    post(MessageEvent.InitialLoadError)
                }) { list ->
                    messages.clear()
                    // The list is sorted ascending by id whatever order the server returns, which
                    // keeps first() the oldest and last() the newest for the other branches.
                    messages.addAll(list.sortedBy { it.id }.map { CircleMessageWrapper(it) })
                    post(if (messages.isEmpty()) MessageEvent.InitialLoadEmpty else MessageEvent.InitialLoadSuccess)
                }
            }
            LoadType.Latest -> {
                val newest = messages.last().data.id
                repository.getCircleMessages(classId, null, PAGE_SIZE, newest).handle({
                    post(MessageEvent.LoadMoreFailure)
                }) { list ->
                    val held = messages.lastOrNull()?.data?.id ?: newest
                    val fresh = list.filter { it.id > held }.sortedBy { it.id }
                    // When nothing is new, LoadMoreEmpty is posted and no rows change.
                    if (fresh.isEmpty()) {
                        post(MessageEvent.LoadMoreEmpty)
                    } else {
                        messages.addAll(fresh.map { CircleMessageWrapper(it) })
                        post(if (scrollToEnd) MessageEvent.LoadMoreReceived else MessageEvent.LoadMoreSuccess)
                    }
                }
            }
            LoadType.Earlier -> {
                val oldest = messages.first().data.id
                repository.getCircleMessages(classId, PAGE_SIZE, null, oldest).handle({
                    post(MessageEvent.RefreshFailure)
                }) { list ->
                    val older = list.filter { it.id < oldest }.sortedBy { it.id }
                    messages.addAll(0, older.map { CircleMessageWrapper(it) })
                    // A short page is taken as the start of history: 12 older messages, fewer than
                    // 20, post RefreshNoMore, while a full 20 post RefreshSuccess.
                    post(if (older.size < PAGE_SIZE) MessageEvent.RefreshNoMore else MessageEvent.RefreshSuccess)
                }
            }
        }
    }

    /**
     * type 1 text, 2 image, 3 video (cover = its picture), 6 voice (duration in seconds), 8 coins.
     */
    fun sendMessage(message: String, type: Int = 1, cover: String? = null, duration: Int? = null) {
        post(MessageEvent.SendingMessage)
        repository.sendCircleMessage(classId, type, message, cover, duration).handle({
            Timber.e(it)
            post(MessageEvent.SendMessageFailure)
        }) {
            // The list is left as it is; a sent message enters it only through a later load.
            post(MessageEvent.SendMessageSuccess)
        }
    }

    private fun upload(type: Int, path: String, onProgress: (Int) -> Unit, onFail: (String?) -> Unit, onDone: (String) -> Unit) {
        CosUploader.instance.uploadFile(type, path, object : CosUploader.UploadListener {
            override fun onStateChanged(state: TransferState) {
                Timber.d("upload $path -> $state")
            }

            override fun onProgress(progress: Int) = onProgress(progress)

            // The path handed to onDone is the listener's own path argument for the uploaded file,
            // not the local path parameter it shadows.
            override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?, path: String) = onDone(path)

            // The client exception's message is used first, then the service exception's; with
            // neither, onFail gets null.
            override fun onFail(
                request: CosXmlRequest?,
                exception: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) = onFail(exception?.message ?: serviceException?.message)
        })
    }

    fun uploadImage(path: String) {
        post(MessageEvent.ImageUploadingState)
        // Progress is dropped for images and voice; only video reports it.
        upload(UPLOAD_GROUP, path, {}, { post(MessageEvent.ImageUploadFailedState(it)) }) {
            post(MessageEvent.ImageUploadedState(it))
        }
    }

    fun uploadAudio(path: String, duration: Int) {
        post(MessageEvent.AudioUploadingState)
        upload(UPLOAD_GROUP_AUDIO, path, {}, { post(MessageEvent.AudioUploadFailedState(it)) }) {
            // The duration is passed along unchanged, so the screen can send it with the type 6
            // voice message.
            post(MessageEvent.AudioUploadedState(it, duration))
        }
    }

    /**
     * The cover (when there is one) goes up first, then the video with its progress.
     */
    fun uploadVideo(path: String, coverPath: String) {
        post(MessageEvent.VideoUploadStart)
        // Uploads the video once the cover's remote path is known. Its failure and its success
        // both carry the local video path as well.
        val uploadVideo = { cover: String ->
            upload(UPLOAD_GROUP, path, { post(MessageEvent.VideoUploadProgress(it)) },
                { post(MessageEvent.VideoUploadFailed(it, path)) }) {
                post(MessageEvent.VideoUploaded(it, cover, path))
            }
        }
        if (coverPath.isEmpty()) {
            uploadVideo("")
        } else {
            // A failed cover stops the chain: VideoUploadFailed is posted with the video's path,
            // and the video itself is never uploaded.
            upload(UPLOAD_GROUP, coverPath, {}, { post(MessageEvent.VideoUploadFailed(it, path)) }) {
                uploadVideo(it)
            }
        }
    }

    fun markAudioRead(id: Long) {
        // Fire and forget: failures are only logged, and no event is posted.
        repository.markCircleMessageRead(id).handle({ Timber.e(it) }) { }
    }

    fun likeMessage(id: Long, position: Int) {
        post(MessageEvent.PraisingState)
        repository.praiseMessage(id).handle({ post(MessageEvent.PraiseFailure(it.text())) }) {
            // The flag is set on the row at position. getOrNull skips a position that is out of
            // range, yet PraiseSuccess is still posted.
            messages.getOrNull(position)?.data?.is_zan = CircleMessageEntity.MSG_STATE_LIKE
            post(MessageEvent.PraiseSuccess(position))
        }
    }

    fun receiveClassCourse(id: Long, position: Int) {
        post(MessageEvent.ReceivingCoin)
        repository.receiveReward(id).handle({ post(MessageEvent.ReceiveCoinFailure(it.text())) }) {
            messages.getOrNull(position)?.data?.is_revice = true
            post(MessageEvent.ReceiveCoinSuccess(position))
        }
    }

    /**
     * Loads the classes the message can be forwarded to.
     */
    fun forwardMessage(entity: CircleMessageEntity) {
        post(MessageEvent.CircleListLoading)
        repository.getCircleData().handle({ post(MessageEvent.CircleListFailure(it.text())) }) {
            post(MessageEvent.CircleListLoaded(entity, it.lists))
        }
    }

    fun forwardToClass(circle: CircleData, entity: CircleMessageEntity) {
        // CircleData ids are strings; a non-numeric one fails at once, with no request sent.
        val target = circle.id.toLongOrNull()
        if (target == null) {
            post(MessageEvent.ForwardFailure("班级信息有误"))
            return
        }
        post(MessageEvent.ForwardLoading)
        // Forwarding re-sends the entity's stored content and media URL to the target class, so
        // nothing is uploaded again. An audio_time that is not a number sends no duration.
        val duration = entity.audio_time?.toIntOrNull()
        repository.sendCircleMessage(target, entity.msg_type, entity.message, entity.video_pic, duration)
            .handle({ post(MessageEvent.ForwardFailure(it.text())) }) {
                post(MessageEvent.ForwardSuccess)
            }
    }

    fun loadClassDetail() {
        detailLiveData.value = LoadResult.Loading
        repository.getClassesDetail(classId).handle({ detailLiveData.value = LoadResult.Failure(it) }) {
            detailLiveData.value = LoadResult.Success(it)
        }
    }
}
