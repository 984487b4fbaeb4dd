package com.symelia.video.ui.mine.classes.detail.message

import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.CircleDataResp
import com.symelia.video.model.resp.CircleMessageEntity
import com.symelia.video.model.resp.ClassesDetailResp

/**
 * Every method forwards its arguments to b() unchanged and applies the same K then w pair, so a
 * new method should keep that chain to behave like the others.
 */
class MessageRepository2(
    remoteDataSource: MessageRemoteDataSource,
    localDataSource: MessageRepository
) : f.b.a.c.a.a<MessageRemoteDataSource, MessageRepository>(
    remoteDataSource,
    localDataSource
) {

    fun getClassesDetail(id: Long): h.a.f_2<c.a.a<ApiError, ClassesDetailResp>> =
        b().getClassesDetail(id)
            .K(f.b.a.f.b_2.a()).w(f.b.a.f.b_2.b())

    /**
     * Calling with no argument sends a null circleId to the service.
     */
    fun getCircleData(circleId: String? = null): h.a.f_2<c.a.a<ApiError, CircleDataResp>> =
        b().getCircleData(circleId)
            .K(f.b.a.f.b_2.a()).w(f.b.a.f.b_2.b())

    fun getCircleMessages(
        id: Long,
        page: Int?,
        limit: Int?,
        lastId: Long?
    ): h.a.f_2<c.a.a<ApiError, List<CircleMessageEntity>>> =
        b().getCircleMessages(id, page, limit, lastId)
            .K(f.b.a.f.b_2.a()).w(f.b.a.f.b_2.b())

    fun markCircleMessageRead(id: Long): h.a.f_2<c.a.a<ApiError, Any>> =
        b().markCircleMessageRead(id)
            .K(f.b.a.f.b_2.a()).w(f.b.a.f.b_2.b())

    /**
     * Callers that omit type send 3.
     */
    fun praiseMessage(id: Long, type: Int = 3): h.a.f_2<c.a.a<ApiError, Any>> =
        b().praiseMessage(id, type)
            .K(f.b.a.f.b_2.a()).w(f.b.a.f.b_2.b())

    fun receiveReward(id: Long): h.a.f_2<c.a.a<ApiError, Any>> =
        b().receiveReward(id)
            .K(f.b.a.f.b_2.a()).w(f.b.a.f.b_2.b())

    fun sendCircleMessage(
        id: Long,
        type: Int,
        msg: String,
        extra: String?,
        replyId: Int?
    ): h.a.f_2<c.a.a<ApiError, Any>> =
        b().sendCircleMessage(id, type, msg, extra, replyId)
            .K(f.b.a.f.b_2.a()).w(f.b.a.f.b_2.b())
}
