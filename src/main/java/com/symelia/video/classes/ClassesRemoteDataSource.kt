package com.symelia.video.classes

import app.repository.RemoteDataSource
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.ClassShareInfoBean
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.CircleDataResp
import com.symelia.video.model.resp.ClassesDetailResp
import h.a.f_2

/**
 * Every fetch passes one service call's BaseResp through a private mapper, so callers get either
 * an ApiError or the payload instead of the raw response.
 */
class ClassesRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {

    fun fetchClassesDetail(id: Long): f_2<c.a.a<ApiError, ClassesDetailResp>> =
        serviceManager.videoService.getClassesDetail(id)
            .v(ClassesDetailMapper.instance)

    fun fetchClassShare(id: Long): f_2<c.a.a<ApiError, ClassShareInfoBean>> =
        serviceManager.messageService.getClassShareInfo(id)
            .v(ClassShareMapper.instance)

    fun fetchMessageText(type: Int, id: Long): f_2<c.a.a<ApiError, String>> =
        serviceManager.messageService.requestMessageText(type, id)
            .v(MessageTextMapper.instance)

    fun fetchMessageCode(type: Int, id: Long): f_2<c.a.a<ApiError, String>> =
        serviceManager.messageService.requestMessageCode(type, id)
            .v(MessageCodeMapper.instance)

    /**
     * The payload is typed Any, so callers can rely only on success versus ApiError, not on the
     * body.
     */
    fun signIn(id: Long, names: String): f_2<c.a.a<ApiError, Any>> =
        serviceManager.userService.signIn(id, names)
            .v(UserResultMapper.instance)


    /**
     * A null circleId is passed to the service unchanged.
     */
    fun fetchCircleData(circleId: String?): f_2<c.a.a<ApiError, CircleDataResp>> =
        serviceManager.videoService.getCircleData(circleId)
            .v(CircleDataMapper.instance)

    /**
     * Code 1 is the only success code. Any other code becomes ApiError.ErrorText carrying
     * resp.msg, and data is passed on only for code 1.
     */
    private class ClassesDetailMapper : h.a.b0.f_2<BaseResp<ClassesDetailResp>, c.a.a<ApiError, ClassesDetailResp>> {

        override fun apply(resp: BaseResp<ClassesDetailResp>): c.a.a<ApiError, ClassesDetailResp> {
            return if (resp.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(resp.msg))
            } else {
                c.a.a.a.b(resp.data)
            }
        }

        // The mapper holds no fields, so one shared instance serves every call.
        companion object {
            val instance = ClassesDetailMapper()
        }

    }

    private class CircleDataMapper : h.a.b0.f_2<BaseResp<CircleDataResp>, c.a.a<ApiError, CircleDataResp>> {

        override fun apply(resp: BaseResp<CircleDataResp>): c.a.a<ApiError, CircleDataResp> {
            return if (resp.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(resp.msg))
            } else {
                c.a.a.a.b(resp.data)
            }
        }

        companion object {
            val instance = CircleDataMapper()
        }

    }

    private class ClassShareMapper : h.a.b0.f_2<BaseResp<ClassShareInfoBean>, c.a.a<ApiError, ClassShareInfoBean>> {

        override fun apply(resp: BaseResp<ClassShareInfoBean>): c.a.a<ApiError, ClassShareInfoBean> {
            return if (resp.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(resp.msg))
            } else {
                c.a.a.a.b(resp.data)
            }
        }

        companion object {
            val instance = ClassShareMapper()
        }

    }

    /**
     * Same code-1 rule as ClassesDetailMapper. The text and code mappers differ only in name.
     */
    private class MessageTextMapper : h.a.b0.f_2<BaseResp<String>, c.a.a<ApiError, String>> {

        override fun apply(resp: BaseResp<String>): c.a.a<ApiError, String> {
            return if (resp.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(resp.msg))
            } else {
                c.a.a.a.b(resp.data)
            }
        }

        companion object {
            val instance = MessageTextMapper()
        }

    }

    private class MessageCodeMapper : h.a.b0.f_2<BaseResp<String>, c.a.a<ApiError, String>> {

        override fun apply(resp: BaseResp<String>): c.a.a<ApiError, String> {
            return if (resp.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(resp.msg))
            } else {
                c.a.a.a.b(resp.data)
            }
        }

        companion object {
            val instance = MessageCodeMapper()
        }

    }

    /**
     * Same code-1 rule. The data is returned as Any without checking its shape.
     */
    private class UserResultMapper : h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {

        override fun apply(resp: BaseResp<Any>): c.a.a<ApiError, Any> {
            return if (resp.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(resp.msg))
            } else {
                c.a.a.a.b(resp.data)
            }
        }

        companion object {
            val instance = UserResultMapper()
        }

    }

}
