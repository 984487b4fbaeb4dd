package com.symelia.video.coinexchange

import app.arch.core.data.repository.IRemoteDataSource
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager

class RemoteDataSource(private val serviceManager: ServiceManager) : IRemoteDataSource {
    fun coinExchange(op: Int, remark: String): h.a.f_2<c.a.a<ApiError, Any>> {
        // Only code 1 passes it.data on; any other code wraps the server msg in
        // ApiError.ErrorText.
        return serviceManager.userService.coinExchange(
            op,
            remark
        ).v {
            // Code 1 marks a successful response
            if (it.code == 1) c.a.a.a.b(it.data) else c.a.a.a.a(ApiError.ErrorText(it.msg))
        }
    }
}
