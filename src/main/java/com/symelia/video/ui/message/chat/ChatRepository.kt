/*
 * Wraps the message service's chat calls and maps each response Flowable into a stream of Either
 * values. Every mapper treats code 1 as success and puts data on the right. Any other code becomes
 * ApiError.ErrorText carrying the server's msg on the left. Transport failures are not caught here
 * and still reach subscribers as Flowable errors.
 */
package com.symelia.video.ui.message.chat

import app.repository.RemoteDataSource
import arrow.core.Either
import com.symelia.video.api.ServiceManager
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.ChatMessageBean
import com.symelia.video.model.resp.BaseResp
import io.reactivex.Flowable
import io.reactivex.functions.Function

class ChatRepository(private val serviceManager: ServiceManager) : RemoteDataSource {

    /**
     * page, pageSize and lastMessageId may be null and are passed to the service unchanged.
     */
    fun loadMessages(chatId: Long, page: Int?, pageSize: Int?, lastMessageId: Long?): Flowable<Either<ApiError, List<ChatMessageBean>>> {
        return serviceManager.messageService
            .refreshChatMessages(chatId, page, pageSize, lastMessageId)
            .map(MessageListMapper)
    }

    /**
     * Always sends the fixed type "chat_message". ClearHistoryMapper maps the result exactly as
     * the other Any mappers do.
     */
    fun markAudioRead(chatId: Long): Flowable<Either<ApiError, Any>> {
        return serviceManager.messageService
            .setAudioStatus(chatId, "chat_message")
            .map(ClearHistoryMapper)
    }

    /**
     * Calls likeCircle with the chat id and the message id.
     */
    fun praiseMessage(chatId: Long, messageId: Int): Flowable<Either<ApiError, Any>> {
        return serviceManager.messageService
            .likeCircle(chatId, messageId)
            .map(RecallMessageMapper)
    }

    /**
     * msg, messageType and extra go to the service as given, and extra may be null.
     */
    fun sendMessage(
        chatId: Long,
        msg: String,
        messageType: Int,
        extra: Int?
    ): Flowable<Either<ApiError, Any>> {
        return serviceManager.messageService
            .sendChatMessage(chatId, msg, messageType, extra)
            .map(SendMessageMapper)
    }

    object MessageListMapper :
        Function<BaseResp<List<ChatMessageBean>>, Either<ApiError, List<ChatMessageBean>>> {
        override fun apply(t: BaseResp<List<ChatMessageBean>>): Either<ApiError, List<ChatMessageBean>> {
            // For example, code 0 with msg "x" gives Left(ErrorText("x")), while code 1 gives
            // Right of the data list.
            return if (t.code != 1) {
                Either.left(ApiError.ErrorText(t.msg))
            } else {
                Either.right(t.data)
            }
        }
    }

    object ClearHistoryMapper :
        Function<BaseResp<Any>, Either<ApiError, Any>> {
        override fun apply(t: BaseResp<Any>): Either<ApiError, Any> {
            return if (t.code != 1) {
                Either.left(ApiError.ErrorText(t.msg))
            } else {
                Either.right(t.data)
            }
        }
    }

    object RecallMessageMapper :
        Function<BaseResp<Any>, Either<ApiError, Any>> {
        override fun apply(t: BaseResp<Any>): Either<ApiError, Any> {
            return if (t.code != 1) {
                Either.left(ApiError.ErrorText(t.msg))
            } else {
                Either.right(t.data)
            }
        }
    }

    object SendMessageMapper :
        Function<BaseResp<Any>, Either<ApiError, Any>> {
        override fun apply(t: BaseResp<Any>): Either<ApiError, Any> {
            return if (t.code != 1) {
                Either.left(ApiError.ErrorText(t.msg))
            } else {
                Either.right(t.data)
            }
        }
    }
}
