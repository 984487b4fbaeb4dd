package com.symelia.video.ui.mine.classes.detail

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.ClassScrollMessage
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.ClassesDetailResp
import app.repository.d_2
import h.a.f_2

class ClassesDetailRemoteDataSource2(private val serviceManager: ServiceManager) : d_2 {

    fun fetchClassDetail(classId: Long): f_2<c.a.a<ApiError, ClassesDetailResp>> =
        serviceManager.videoService.getClassesDetail(classId)
            .v(DetailResponseMapper)

    /**
     * A null topId is passed to the service unchanged.
     */
    fun fetchClassMessages(classId: Long, topId: Long?): f_2<c.a.a<ApiError, ClassScrollMessage>> =
        serviceManager.messageService.getClassScrollMessage(classId, topId)
            .v(MessageResponseMapper)

    // Any response code other than 1 becomes an error carrying the server message.
    object DetailResponseMapper : h.a.b0.f_2<BaseResp<ClassesDetailResp>, c.a.a<ApiError, ClassesDetailResp>> {
        // Only a code of exactly 1 is success and returns data untouched; every other code,
        // including 0, becomes an error.
        override fun apply(response: BaseResp<ClassesDetailResp>): c.a.a<ApiError, ClassesDetailResp> =
            if (response.code != 1)
                // Only msg is kept; any data in a failed response is dropped.
                c.a.a.a.a(ApiError.ErrorText(response.msg))
            else
                c.a.a.a.b(response.data)
    }

    /**
     * Same code rule as DetailResponseMapper, so change both together.
     */
    object MessageResponseMapper : h.a.b0.f_2<BaseResp<ClassScrollMessage>, c.a.a<ApiError, ClassScrollMessage>> {
        override fun apply(response: BaseResp<ClassScrollMessage>): c.a.a<ApiError, ClassScrollMessage> =
            if (response.code != 1)
                c.a.a.a.a(ApiError.ErrorText(response.msg))
            else
                c.a.a.a.b(response.data)
    }
}
