package com.symelia.video.integration.detail

import com.symelia.video.model.bean.QRCodeResp
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager

class RemoteDataSource(
    private val serviceManager: ServiceManager
) : f.b.a.c.a.d_2 {
    // QR code image for the given path
    fun getQrCode(path: String): h.a.f_2<c.a.a<ApiError, String>> =
        serviceManager.messageService
            .qrCode(path)
            .v { result: QRCodeResp ->
                c.a.a.a.b(result.code_img)
            }

    /**
     * Only code 1 counts as success and passes the data list on. Any other code becomes ErrorText
     * carrying the server's message.
     */
    fun fetchItem(id: Long): h.a.f_2<c.a.a<ApiError, List<Any>>> =
        serviceManager.messageService
            .item(id = id)
            .v { response: BaseResp<List<Any>> ->
                when (response.code) {
                    1 -> {
                        //成功
                        c.a.a.a.b(response.data)
                    }
                    else -> {
                        //警告
                        c.a.a.a.a(ApiError.ErrorText(response.msg))
                    }
                }
            }
}
