package com.symelia.video.agentcollect

import app.repository.RemoteDataSource
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.TeacherCollectInfo
import com.symelia.video.model.resp.BaseResp

class AgentCollectRepository(private val serviceManager: ServiceManager) : RemoteDataSource {

    private object CollectResponseMapper :
        h.a.b0.f_2<BaseResp<List<TeacherCollectInfo>>, c.a.a<ApiError, List<TeacherCollectInfo>>> {
        override fun apply(it: BaseResp<List<TeacherCollectInfo>>): c.a.a<ApiError, List<TeacherCollectInfo>> =
            when (it.code) {
                // Only code 1 passes data through. Every other code becomes ApiError.ErrorText
                // carrying the response's msg.
                1 -> {
                    c.a.a.b(it.data)
                }
                else -> {
                    c.a.a.a(ApiError.ErrorText(it.msg))
                }
            }
    }

    fun collectList(): h.a.f_2<c.a.a<ApiError, List<TeacherCollectInfo>>> =
        serviceManager.userService
            .teacherCollectList()
            .v(CollectResponseMapper)


}
