/*
 * Wraps each chat call of the remote ChatRepository so that the upstream work is subscribed on
 * AppSchedulers.ioScheduler and its results are delivered on AppSchedulers.mainScheduler. Every
 * method passes its arguments through unchanged and returns the remote Flowable, whose Either
 * holds an ApiError on the left and the result on the right.
 */
package com.symelia.video.ui.message.chat

import app.core.AppSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.ChatMessageBean
import io.reactivex.Flowable

/**
 * 消息
 */
class ChatRepository2(remoteDataSource: ChatRepository, localDataSource: ChatMarker) :
    DataSourcePair<ChatRepository, ChatMarker>(remoteDataSource, localDataSource) {

    /**
     * Nullable page, pageSize and msgId are forwarded as they are, so loadMessages decides what
     * null means.
     */
    fun getChatList(
        chatId: Long,
        page: Int?,
        pageSize: Int?,
        msgId: Long?,
    ): Flowable<Either<ApiError, List<ChatMessageBean>>> {
        return remoteDataSource.loadMessages(chatId, page, pageSize, msgId)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    fun markAudioRead(chatId: Long): Flowable<Either<ApiError, Any>> {
        return remoteDataSource.markAudioRead(chatId)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * The type defaults to 1 when the caller omits it.
     */
    fun praiseMessage(chatId: Long,type:Int=1): Flowable<Either<ApiError, Any>> {
        return remoteDataSource.praiseMessage(chatId,type)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * The extra value may be null and travels to sendMessage next to the message type.
     */
    fun sendChatMessage(
        chatId: Long,
        msg: String,
        type: Int,
        extra: Int?,
    ): Flowable<Either<ApiError, Any>> {
        return remoteDataSource.sendMessage(chatId, msg, type, extra)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }
}
