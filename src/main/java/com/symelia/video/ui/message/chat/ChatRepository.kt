package com.symelia.video.ui.message.chat

import app.repository.RemoteDataSource
import com.symelia.video.api.ServiceManager
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.ChatMessageBean
import com.symelia.video.model.resp.BaseResp

class ChatRepository(private val serviceManager: ServiceManager) : RemoteDataSource {

    /**
     * page, pageSize and lastMessageId may be null and are forwarded unchanged.
     */
    fun loadMessages(chatId: Long, page: Int?, pageSize: Int?, lastMessageId: Long?): h.a.f_2<c.a.a<ApiError, List<ChatMessageBean>>> {
        return serviceManager.messageService
            .refreshChatMessages(chatId, page, pageSize, lastMessageId)
            .v(MessageListMapper)
    }

    fun clearHistory(chatId: Long): h.a.f_2<c.a.a<ApiError, Any>> {
        // Sends chatId together with the fixed tag "chat_message".
        return serviceManager.messageService
            .setAudioStatus(chatId, "chat_message")
            .v(ClearHistoryMapper)
    }

    fun recallMessage(chatId: Long, messageId: Int): h.a.f_2<c.a.a<ApiError, Any>> {
        return serviceManager.messageService
            .likeCircle(chatId, messageId)
            .v(RecallMessageMapper)
    }

    /**
     * extra may be null and is forwarded unchanged.
     */
    fun sendMessage(
        chatId: Long,
        msg: String,
        messageType: Int,
        extra: Int?
    ): h.a.f_2<c.a.a<ApiError, Any>> {
        return serviceManager.messageService
            .sendChatMessage(chatId, msg, messageType, extra)
            .v(SendMessageMapper)
    }

    /**
     * Only code 1 counts as success; any other code becomes ApiError.ErrorText carrying the
     * server's msg.
     */
    object MessageListMapper :
        h.a.b0.f_2<BaseResp<List<ChatMessageBean>>, c.a.a<ApiError, List<ChatMessageBean>>> {
        override fun apply(t: BaseResp<List<ChatMessageBean>>): c.a.a<ApiError, List<ChatMessageBean>> {
            return if (t.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(t.msg))
            } else {
                c.a.a.a.b(t.data)
            }
        }
    }

    /**
     * Follows the same code-1 rule as MessageListMapper.
     */
    object ClearHistoryMapper :
        h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(t: BaseResp<Any>): c.a.a<ApiError, Any> {
            return if (t.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(t.msg))
            } else {
                c.a.a.a.b(t.data)
            }
        }
    }

    /**
     * Follows the same code-1 rule as MessageListMapper.
     */
    object RecallMessageMapper :
        h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(t: BaseResp<Any>): c.a.a<ApiError, Any> {
            return if (t.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(t.msg))
            } else {
                c.a.a.a.b(t.data)
            }
        }
    }

    /**
     * Follows the same code-1 rule as MessageListMapper.
     */
    object SendMessageMapper :
        h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(t: BaseResp<Any>): c.a.a<ApiError, Any> {
            return if (t.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(t.msg))
            } else {
                c.a.a.a.b(t.data)
            }
        }
    }
}
