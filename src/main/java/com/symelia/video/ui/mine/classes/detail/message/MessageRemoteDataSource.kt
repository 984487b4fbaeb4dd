package com.symelia.video.ui.mine.classes.detail.message

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.CircleDataResp
import com.symelia.video.model.resp.CircleMessageEntity
import com.symelia.video.model.resp.ClassesDetailResp

/**
 * Each method calls exactly one service endpoint through serviceManager and maps the reply with
 * its own mapper object; nothing else is held.
 */
class MessageRemoteDataSource(private val serviceManager: ServiceManager) : f.b.a.c.a.d_2 {
    fun getClassesDetail(id: Long): h.a.f_2<c.a.a<ApiError, ClassesDetailResp>> =
        serviceManager.videoService.getClassesDetail(id).v(ClassesDetailMapper)

    fun getCircleData(circleId: String?): h.a.f_2<c.a.a<ApiError, CircleDataResp>> =
        serviceManager.videoService.getCircleData(circleId).v(CircleDataMapper)

    fun getCircleMessages(
        id: Long,
        page: Int?,
        limit: Int?,
        lastId: Long?
    ): h.a.f_2<c.a.a<ApiError, List<CircleMessageEntity>>> =
        serviceManager.videoService.getCircleMessages(id, "h5", page, limit, lastId).v(CircleMessagesMapper)

    fun markCircleMessageRead(id: Long): h.a.f_2<c.a.a<ApiError, Any>> =
        serviceManager.messageService.markRead(id, "circle_message").v(MarkReadMapper)

    fun praiseMessage(id: Long, type: Int): h.a.f_2<c.a.a<ApiError, Any>> =
        serviceManager.messageService.praise(id, type).v(PraiseMapper)

    fun receiveReward(id: Long): h.a.f_2<c.a.a<ApiError, Any>> =
        serviceManager.userService.receiveReward(id).v(ReceiveRewardMapper)

    fun sendCircleMessage(
        id: Long,
        type: Int,
        msg: String,
        extra: String?,
        replyId: Int?
    ): h.a.f_2<c.a.a<ApiError, Any>> =
        serviceManager.videoService.sendCircleMessage(id, type, msg, extra, replyId).v(SendMessageMapper)

    // Each mapper turns a response into its data on the success code, else into an error carrying the message.
    private object ClassesDetailMapper :
        h.a.b0.f_2<BaseResp<ClassesDetailResp>, c.a.a<ApiError, ClassesDetailResp>> {
        override fun apply(it: BaseResp<ClassesDetailResp>): c.a.a<ApiError, ClassesDetailResp> = when (it.code) {
            // Only code 1 succeeds here, unlike the reward reply; it.data is passed on unchecked,
            // and any other code, 0 included, keeps only it.msg.
            1 -> c.a.a.a.b(it.data)
            else -> c.a.a.a.a(ApiError.ErrorText(it.msg))
        }
    }

    private object CircleDataMapper :
        h.a.b0.f_2<BaseResp<CircleDataResp>, c.a.a<ApiError, CircleDataResp>> {
        override fun apply(it: BaseResp<CircleDataResp>): c.a.a<ApiError, CircleDataResp> = when (it.code) {
            1 -> c.a.a.a.b(it.data)
            else -> c.a.a.a.a(ApiError.ErrorText(it.msg))
        }
    }

    private object CircleMessagesMapper :
        h.a.b0.f_2<BaseResp<List<CircleMessageEntity>>, c.a.a<ApiError, List<CircleMessageEntity>>> {
        override fun apply(it: BaseResp<List<CircleMessageEntity>>): c.a.a<ApiError, List<CircleMessageEntity>> =
            when (it.code) {
                1 -> c.a.a.a.b(it.data)
                else -> c.a.a.a.a(ApiError.ErrorText(it.msg))
            }
    }

    private object MarkReadMapper : h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(it: BaseResp<Any>): c.a.a<ApiError, Any> = when (it.code) {
            1 -> c.a.a.a.b(it.data)
            else -> c.a.a.a.a(ApiError.ErrorText(it.msg))
        }
    }

    private object PraiseMapper : h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(it: BaseResp<Any>): c.a.a<ApiError, Any> = when (it.code) {
            1 -> c.a.a.a.b(it.data)
            else -> c.a.a.a.a(ApiError.ErrorText(it.msg))
        }
    }

    // This response reports success with code 0.
    private object ReceiveRewardMapper : h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(it: BaseResp<Any>): c.a.a<ApiError, Any> = when (it.code) {
            // A code of 1 falls into the error branch, so a shared code-1 mapper cannot take this
            // mapper's place.
            0 -> c.a.a.a.b(it.data)
            else -> c.a.a.a.a(ApiError.ErrorText(it.msg))
        }
    }

    private object SendMessageMapper : h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(it: BaseResp<Any>): c.a.a<ApiError, Any> = when (it.code) {
            1 -> c.a.a.a.b(it.data)
            else -> c.a.a.a.a(ApiError.ErrorText(it.msg))
        }
    }
}
