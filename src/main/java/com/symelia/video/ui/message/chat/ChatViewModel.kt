/*
 * Runs a chat screen's state by turning message-list loads, sends, praises, audio read marks and
 * cloud uploads into one stream of ChatViewState values. Every operation pushes a copy of the
 * current state into viewStateSubject, always with false and null as the first two arguments and a
 * ChatUiEvent (or null) as the third. Observers read it through viewState. Repository calls go
 * through a mapper from Either to LoadResult and get a leading Cancelled item, and each LoadResult
 * case becomes a different event. The list-based calls use the shared messages list, and
 * loadMessages and sendMessage do nothing until setChatId has given a non-null id.
 */
package com.symelia.video.ui.message.chat

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.account.CosUploader
import com.symelia.video.common.LoadResult
import com.symelia.video.common.PageState
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.ChatMessageBean
import com.symelia.video.model.bean.ChatMessageWrapper
import com.symelia.video.prefs.DataRepository
import com.symelia.video.viewmodel.chat.PushAudioChannelViewModel
import com.symelia.video.viewmodel.chat.RequestAudioChannelViewModel
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferState
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

/**
 * The class is also the AutoDispose scope for its own subscriptions and is passed as the owner to
 * the two lazily built presenters.
 */
class ChatViewModel(
    private val repository: ChatRepository2,
    private val remoteRepository: DataRepository
) : SimpleLifecycleViewModel() {

    /**
     * Maps a repository Either to a LoadResult: Right becomes success with its value, and Left
     * becomes failure carrying the ApiError.
     */
    private object MarkReadMapper : Function<Either<ApiError, Any>, LoadResult<Any>> {
        override fun apply(either: Either<ApiError, Any>): LoadResult<Any> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    /**
     * Used by onErrorReturn, so a thrown error becomes a Failure item and the stream then
     * completes instead of ending with an error.
     */
    private object MarkReadErrorMapper : Function<Throwable, LoadResult<Any>> {
        override fun apply(throwable: Throwable): LoadResult<Any> {
            return LoadResult.failure(throwable)
        }
    }

    private object PraiseMapper : Function<Either<ApiError, Any>, LoadResult<Any>> {
        override fun apply(either: Either<ApiError, Any>): LoadResult<Any> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    private object PraiseErrorMapper : Function<Throwable, LoadResult<Any>> {
        override fun apply(throwable: Throwable): LoadResult<Any> {
            return LoadResult.failure(throwable)
        }
    }

    /**
     * Same Right/Left split as MarkReadMapper, typed for the chat-list response.
     */
    private object ChatListMapper : Function<Either<ApiError, List<ChatMessageBean>>, LoadResult<List<ChatMessageBean>>> {
        override fun apply(either: Either<ApiError, List<ChatMessageBean>>): LoadResult<List<ChatMessageBean>> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    private object ChatListErrorMapper : Function<Throwable, LoadResult<List<ChatMessageBean>>> {
        override fun apply(throwable: Throwable): LoadResult<List<ChatMessageBean>> {
            return LoadResult.failure(throwable)
        }
    }

    private object SendMessageMapper : Function<Either<ApiError, Any>, LoadResult<Any>> {
        override fun apply(either: Either<ApiError, Any>): LoadResult<Any> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    private object SendMessageErrorMapper : Function<Throwable, LoadResult<Any>> {
        override fun apply(throwable: Throwable): LoadResult<Any> {
            return LoadResult.failure(throwable)
        }
    }

    /**
     * Time in milliseconds of the last send that got past the 500 ms check. It starts at 0, so the
     * first call always passes.
     */
    private var lastSendTime: Long = 0

    /**
     * Id of the conversation, passed to getChatList and sendChatMessage. While it is null,
     * loadMessages and sendMessage emit nothing.
     */
    private var chatId: Long? = null
    /**
     * Built on first access only, sharing remoteRepository and this view model with the presenter.
     */
    val voicePresenter: RequestAudioChannelViewModel by lazy {
        RequestAudioChannelViewModel(remoteRepository, this)
    }
    val imagePresenter: PushAudioChannelViewModel by lazy {
        PushAudioChannelViewModel(remoteRepository, this)
    }
    /**
     * Public and changed in place by loadMessages and praiseMessage. The indexes sent in
     * PraiseSuccess refer to positions in this list at the moment of emission.
     */
    val messages = arrayListOf<ChatMessageWrapper>()

    /**
     * Starts with ChatViewState.initialState(), so currentViewState() has a value before any
     * operation runs.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(ChatViewState.initialState())

    /**
     * hide() keeps callers from pushing into the subject. distinctUntilChanged drops a state equal
     * to the one before it, so the same event emitted twice in a row may reach observers only
     * once.
     */
    val viewState: Observable<ChatViewState>
        get() = viewStateSubject.hide().distinctUntilChanged()

    // 当前状态为空时抛出异常
    private fun currentViewState(): ChatViewState =
        viewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${ChatViewState::class.java}> not contain value.")

    /**
     * 上传音频文件到腾讯云
     */
    fun uploadVoice(filePath: String, duration: Int) {
        // Emits ChatLoadStart before the upload starts, so observers see it ahead of either
        // result.
        viewStateSubject.onNext(currentViewState().copy(
            false, null, ChatUiEvent.ChatLoadStart
        ))
        // The listener emits on success or failure only. Progress and state changes are ignored.
        // The duration given by the caller is handed back unchanged in AudioUploadSuccess.
        CosUploader.instance.uploadFile(2, filePath, object : CosUploader.UploadListener {
            override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?, absolutePath: String) {
                viewStateSubject.onNext(currentViewState().copy(
                    false, null, ChatUiEvent.AudioUploadSuccess(absolutePath, duration)
                ))
            }

            override fun onFail(request: CosXmlRequest?, exception: CosXmlClientException?, serviceException: CosXmlServiceException?) {
                // The client exception's message wins over the service exception's. The fixed text
                // is used only when both are null.
                var error = "upload error with unknown reason"
                if (exception != null) {
                    error = exception.errorMessage
                } else if (serviceException != null) {
                    error = serviceException.errorMessage
                }
                viewStateSubject.onNext(currentViewState().copy(
                    false, null, ChatUiEvent.AudioUploadError(error)
                ))
            }

            override fun onStateChanged(state: TransferState) {
            }

            override fun onProgress(progress: Int) {
            }
        })
    }

    /**
     * Same flow as uploadVoice, except that the start event is AudioUploadCancel and the results
     * are ImageUploadSuccess or ImageUploadError.
     */
    fun uploadImage(filePath: String) {
        viewStateSubject.onNext(currentViewState().copy(
            false, null, ChatUiEvent.AudioUploadCancel
        ))
        CosUploader.instance.uploadFile(1, filePath, object : CosUploader.UploadListener {
            override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?, absolutePath: String) {
                viewStateSubject.onNext(currentViewState().copy(
                    false, null, ChatUiEvent.ImageUploadSuccess(absolutePath)
                ))
            }

            override fun onFail(request: CosXmlRequest?, exception: CosXmlClientException?, serviceException: CosXmlServiceException?) {
                var error = "upload error with unknown reason"
                if (exception != null) {
                    error = exception.errorMessage
                } else if (serviceException != null) {
                    error = serviceException.errorMessage
                }
                viewStateSubject.onNext(currentViewState().copy(
                    false, null, ChatUiEvent.ImageUploadError(error)
                ))
            }

            override fun onStateChanged(state: TransferState) {
            }

            override fun onProgress(progress: Int) {
            }
        })
    }

    /**
     * 标记语音已读
     */
    fun markAudioRead(messageId: Long) {
        // Order matters: startWith puts Cancelled ahead of the mapped result, and onErrorReturn
        // after it turns a stream error into Failure. The subscriber therefore sees Cancelled,
        // then exactly one Success or Failure.
        repository.markAudioRead(messageId)
            .map(MarkReadMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(MarkReadErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is LoadResult.Cancelled -> {
                        // A null event clears whatever event the previous state carried.
                        viewStateSubject.onNext(currentViewState().copy(
                            false, null, null
                        ))
                    }
                    is LoadResult.Failure -> {
                        // Both results pass an empty string and keep no detail from the response
                        // or error.
                        viewStateSubject.onNext(currentViewState().copy(
                            false, null, ChatUiEvent.MarkAudioReadError("")
                        ))
                    }
                    is LoadResult.Success -> {
                        viewStateSubject.onNext(currentViewState().copy(
                            false, null, ChatUiEvent.MarkAudioReadSuccess("")
                        ))
                    }
                    else -> {}
                }
            }
    }

    /**
     * Emits ChatScrollBottom on start. Failure produces PraiseError with a message, and success
     * changes the matching message in place and emits its index.
     */
    fun praiseMessage(messageId: Long, position: Int) {
        repository.praiseMessage(messageId)
            .map(PraiseMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(PraiseErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is LoadResult.Cancelled -> {
                        viewStateSubject.onNext(currentViewState().copy(
                            false, null, ChatUiEvent.ChatScrollBottom
                        ))
                    }
                    is LoadResult.Failure -> {
                        var message = ""

                        val error = result.error
                        // An ErrorText error shows its own text, or an empty string if that is
                        // null. Any other error shows the fixed prefix followed by its localized
                        // message.
                        message = if (error is ApiError.ErrorText) {
                            error.text ?: ""
                        } else {
                            "点赞失败：" + (error.localizedMessage ?: "")
                        }
                        viewStateSubject.onNext(currentViewState().copy(
                            false, null, ChatUiEvent.PraiseError(message)
                        ))
                    }
                    is LoadResult.Success -> {
                        // The state is read before the list changes. If the id is no longer in
                        // messages, nothing is changed and no event is emitted.
                        val state = currentViewState()
                        // The wrapper is looked up by id when the response arrives, since a reload
                        // that clears or prepends in between shifts positions.
                        val index = messages.indexOfFirst { it.data.id == messageId }
                        if (index >= 0) {
                            // Changes the bean held by the shared wrapper, so any view bound to
                            // messages sees the liked state after the next refresh.
                            messages[index].data.is_zan = ChatMessageBean.MSG_STATE_LIKE
                            viewStateSubject.onNext(state.copy(
                                false, null, ChatUiEvent.PraiseSuccess(index)
                            ))
                        }
                    }
                    else -> {}
                }
            }
    }

    /**
     * 获取消息列表
     */
    fun loadMessages(loadType: PageState, autoScroll:Boolean = false) {
        // Nothing is requested or emitted while chatId is null.
        chatId?.let {id ->
            var afterLimit:Int? = null
            var beforeLimit:Int? = null
            // This local shadows the field. It is the anchor message id sent to getChatList, not
            // the conversation id.
            var chatId:Long? = null
            // Idle asks for up to 16 with no anchor. Loading asks for 16 before messages.first(),
            // and Empty asks for 16 after messages.last(). With an empty list the anchor stays
            // null for every type.
            when (loadType) {
                is PageState.Idle -> {
                    beforeLimit = 16
                }
                is PageState.Loading -> {
                    beforeLimit = 16
                    if (messages.isNotEmpty()) {
                        chatId = messages.first().data.id
                    }
                }
                is PageState.Empty -> {
                    afterLimit = 16
                    if (messages.isNotEmpty()) {
                        chatId = messages.last().data.id
                    }
                }
            }
            // Each pipeline emits Cancelled first as the start signal, then the mapped result.
            // onErrorReturn comes after startWith, so a stream error reaches the subscriber as
            // Failure rather than as an error.
            repository.getChatList(id, beforeLimit, afterLimit, chatId)
                .compose(ResultFactory.create())
                .map(ChatListMapper)
                .startWith(LoadResult.cancelled())
                .onErrorReturn(ChatListErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { result ->
                    when (result) {
                        is LoadResult.Cancelled -> {
                            // Only Idle gets a start event. Loading and Empty push a null event,
                            // which clears the previous one.
                            var event:ChatUiEvent? = null
                            when (loadType) {
                                is PageState.Idle -> {
                                    event = ChatUiEvent.PraiseStart
                                }
                                is PageState.Loading -> {
                                }
                                is PageState.Empty -> {
                                }
                            }
                            viewStateSubject.onNext(currentViewState().copy(
                                false, null, event
                            ))
                        }
                        is LoadResult.Failure -> {
                            // This when is an expression, so it must cover every PageState
                            // subtype; a new subtype has to be added here as well as in the other
                            // branches.
                            val event = when (loadType) {
                                is PageState.Idle -> {
                                    ChatUiEvent.MsgLoadMoreCancel
                                }
                                is PageState.Loading -> {
                                    ChatUiEvent.PraiseRetry
                                }
                                is PageState.Empty -> {
                                    ChatUiEvent.MarkAudioReadCancel
                                }
                            }
                            viewStateSubject.onNext(currentViewState().copy(
                                false, null, event
                            ))
                        }
                        is LoadResult.Success -> {
                            var event:ChatUiEvent? = null
                            when (loadType) {
                                is PageState.Idle -> {
                                    // The list is cleared before the result arrives in it, so an
                                    // Idle load replaces the whole list. An empty response leaves
                                    // it empty and emits MsgLoadMoreRetry.
                                    messages.clear()
                                    event = if (result.data.isEmpty()) {
                                        ChatUiEvent.MsgLoadMoreRetry
                                    } else {
                                        // Each check looks only at messages, not at tempList, so
                                        // only ids already in the list are skipped.
                                        val tempList = mutableListOf<ChatMessageWrapper>()
                                        for (item in result.data) {
                                            if (messages.none { it.data.id == item.id }) {
                                                tempList.add(ChatMessageWrapper(item))
                                            }
                                        }
                                        messages.addAll(tempList)
                                        ChatUiEvent.MsgLoadMoreStart
                                    }
                                }
                                is PageState.Loading -> {
                                    val tempList = mutableListOf<ChatMessageWrapper>()
                                    for (item in result.data) {
                                        if (messages.none { it.data.id == item.id }) {
                                            tempList.add(ChatMessageWrapper(item))
                                        }
                                    }
                                    // New items are inserted at index 0 in response order, which
                                    // shifts every existing index by the number added.
                                    messages.addAll(0, tempList)
                                    event = if (result.data.isNotEmpty()) {
                                        // The size is that of the raw response, counting items
                                        // skipped as duplicates. For example, 16 returned gives
                                        // PraiseCancel even if all 16 were already present, while
                                        // 10 returned gives MarkAudioReadStart.
                                        if (result.data.size >= (beforeLimit ?: 16)) {
                                            ChatUiEvent.PraiseCancel
                                        } else {
                                            ChatUiEvent.MarkAudioReadStart
                                        }
                                    } else {
                                        ChatUiEvent.MarkAudioReadStart
                                    }
                                }
                                is PageState.Empty -> {
                                    val tempList = mutableListOf<ChatMessageWrapper>()
                                    for (item in result.data) {
                                        if (messages.none { it.data.id == item.id }) {
                                            tempList.add(ChatMessageWrapper(item))
                                        }
                                    }
                                    messages.addAll(tempList)
                                    // With afterLimit 16, a response of 16 or more gives
                                    // MsgLoadMoreSuccess and 1 to 15 gives MsgLoadMoreNoMoreData.
                                    // Both carry the caller's autoScroll flag; an empty response
                                    // gives MarkAudioReadRetry.
                                    event = if (result.data.isEmpty()) {
                                        ChatUiEvent.MarkAudioReadRetry
                                    } else {
                                        if (result.data.size >= (afterLimit ?: 16)) {
                                            ChatUiEvent.MsgLoadMoreSuccess(autoScroll)
                                        } else {
                                            ChatUiEvent.MsgLoadMoreNoMoreData(autoScroll)
                                        }
                                    }
                                }
                            }
                            // The state is read again here rather than earlier, so events emitted
                            // meanwhile by other calls are kept in the copied fields.
                            viewStateSubject.onNext(currentViewState().copy(
                                false, null, event
                            ))
                        }
                        else -> {}
                    }
                }
        }
    }

    /**
     * 发送消息
     */
    fun sendMessage(content: String, type:Int = 1, extra:Int? = null) {
        // Throttles sends: with a send at 1000 ms, calls at 1400 and 1500 are dropped (difference
        // ≤ 500), and one at 1501 goes through.
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastSendTime <= 500) {
            // 500 毫秒内重复发送则忽略
            return
        }
        // Set before the chatId check, so a call made while chatId is null still starts a new 500
        // ms window. Dropped calls do not move the window.
        lastSendTime = currentTime
        chatId?.let {id ->
            repository.sendChatMessage(id, content, type, extra)
                .map(SendMessageMapper)
                .startWith(LoadResult.cancelled())
                .onErrorReturn(SendMessageErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { result ->
                    when (result) {
                        is LoadResult.Cancelled -> {
                            // The send pipeline maps Cancelled, Failure and Success to
                            // ImageUploadStart, AudioUploadStart and ImageUploadCancel
                            // respectively. A failure carries no error detail.
                            viewStateSubject.onNext(currentViewState().copy(
                                false, null, ChatUiEvent.ImageUploadStart
                            ))
                        }
                        is LoadResult.Failure -> {
                            viewStateSubject.onNext(currentViewState().copy(
                                false, null, ChatUiEvent.AudioUploadStart
                            ))
                        }
                        is LoadResult.Success -> {
                            viewStateSubject.onNext(currentViewState().copy(
                                false, null, ChatUiEvent.ImageUploadCancel
                            ))
                        }
                        else -> {}
                    }
                }
        }
    }

    fun getChatId(): Long? = chatId

    /**
     * Setting null makes later loadMessages and sendMessage calls do nothing, but streams already
     * subscribed keep running.
     */
    fun setChatId(chatId: Long?) {
        this.chatId = chatId
    }
}
