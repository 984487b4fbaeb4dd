package com.symelia.video.ui.mine.classes.detail

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.ClassesDetailResp

class ClassesDetailRemoteDataSource(private val serviceManager: ServiceManager) : f.b.a.c.a.d_2 {
    fun loadClassesDetail(classesId: Long): h.a.f_2<c.a.a<ApiError, ClassesDetailResp>> = serviceManager.videoService.getClassesDetail(classesId)
            .v(ResponseMapper)

    /**
     * Only response code 1 counts as success. Any other code becomes an error value carrying the
     * server's msg text, not a thrown exception.
     */
    private object ResponseMapper : h.a.b0.f_2<BaseResp<ClassesDetailResp>, c.a.a<ApiError, ClassesDetailResp>> {
        override fun apply(it: BaseResp<ClassesDetailResp>): c.a.a<ApiError, ClassesDetailResp> {
            return if (1 == it.code) c.a.a.b(it.data) else c.a.a.a(ApiError.ErrorText(it.msg))
        }
    }
}
