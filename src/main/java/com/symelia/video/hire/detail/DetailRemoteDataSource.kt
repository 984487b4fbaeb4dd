/*
 * Wraps the message service's QR-code and job-application calls, mapping each response into an
 * Either of ApiError or String so callers receive failures as values instead of raw responses.
 */
package com.symelia.video.hire.detail

import app.repository.RemoteDataSource
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager

class DetailRemoteDataSource (
    private val serviceManager: ServiceManager
) : RemoteDataSource{



    /**
     * Always yields Right with the image field; the response code is not checked here.
     */
    fun getLiteCode(path:String) =
        serviceManager.messageService.getQrCode(path = path).map<Either<ApiError, String>> {
            Either.right(it.code_img )
        }

    fun postJob(type:Long) =
        serviceManager.messageService.applyJob(type).map<Either<ApiError, String>> {
            // Any code other than 1 is a failure, for example code 0 becomes Left carrying the
            // server's msg.
            if(it.code!=1){
                Either.left(ApiError.ErrorText(it.msg))
            }else{
                Either.right(it.data)
            }
        }

}
