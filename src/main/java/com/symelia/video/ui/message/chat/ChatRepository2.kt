package com.symelia.video.ui.message.chat

import app.core.AppSchedulers
import app.repository.DataSourcePair
import c.a.a
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.ChatMessageBean
import h.a.f_2

/**
 * 消息
 */
class ChatRepository2(remoteDataSource: ChatRepository, localDataSource: ChatMarker) :
    DataSourcePair<ChatRepository, ChatMarker>(remoteDataSource, localDataSource) {

    /**
     * page, pageSize and msgId may be null and are forwarded unchanged to remoteDataSource.
     */
    fun getChatList(
        chatId: Long,
        page: Int?,
        pageSize: Int?,
        msgId: Long?,
    ): f_2<a<ApiError, List<ChatMessageBean>>> {
        // Every method here applies ioScheduler first and mainScheduler second to the remote call;
        // keep that order in new methods.
        return remoteDataSource.getChatList(chatId, page, pageSize, msgId)
            .K(AppSchedulers.ioScheduler)
            .w(AppSchedulers.mainScheduler)
    }

    fun markAudioRead(chatId: Long): f_2<a<ApiError, Any>> {
        return remoteDataSource.markAudioRead(chatId)
            .K(AppSchedulers.ioScheduler)
            .w(AppSchedulers.mainScheduler)
    }

    /**
     * type defaults to 1 when callers omit it.
     */
    fun praiseMessage(chatId: Long,type:Int=1): f_2<a<ApiError, Any>> {
        return remoteDataSource.praiseMessage(chatId,type)
            .K(AppSchedulers.ioScheduler)
            .w(AppSchedulers.mainScheduler)
    }

    fun sendChatMessage(
        chatId: Long,
        msg: String,
        type: Int,
        extra: Int?,
    ): f_2<a<ApiError, Any>> {
        return remoteDataSource.sendChatMessage(chatId, msg, type, extra)
            .K(AppSchedulers.ioScheduler)
            .w(AppSchedulers.mainScheduler)
    }
}
