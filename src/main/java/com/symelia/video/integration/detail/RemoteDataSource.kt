/*
 * Wraps two message service calls and maps each response into an Either, so LoginRepository gets
 * either an ApiError or the payload. getQrCode maps every response to Right with its image field.
 * sendCompanyMessage chooses the side from the response code.
 */
package com.symelia.video.integration.detail

import app.repository.RemoteDataSource as IRemoteDataSource
import arrow.core.Either
import com.symelia.video.model.bean.QRCodeResp
import io.reactivex.Flowable
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager

class RemoteDataSource(
    private val serviceManager: ServiceManager
) : IRemoteDataSource {
    // QR code image for the given path
    fun getQrCode(path: String): Flowable<Either<ApiError, String>> =
        serviceManager.messageService
            .getQrCode(path = path)
            .map<Either<ApiError, String>> { result: QRCodeResp ->
                Either.right(result.code_img)
            }

    fun sendCompanyMessage(id: Long): Flowable<Either<ApiError, List<Any>>> =
        serviceManager.messageService
            .sendCompanyMessage(id = id)
            .map<Either<ApiError, List<Any>>> { response: BaseResp<List<Any>> ->
                when (response.code) {
                    // Only code 1 counts as success. Any other code, such as 0, becomes
                    // Left(ErrorText) carrying the server's msg, and data is ignored.
                    1 -> {
                        //成功
                        Either.right(response.data)
                    }
                    else -> {
                        //警告
                        Either.left(ApiError.ErrorText(response.msg))
                    }
                }
            }
}
