/*
 * Fetches class detail from the video service and turns each response into an Either.
 */
package com.symelia.video.ui.mine.classes.detail

import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function
import app.repository.RemoteDataSource
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.ClassesDetailResp

class ClassesDetailRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {
    fun loadClassesDetail(classesId: Long): Flowable<Either<ApiError, ClassesDetailResp>> = serviceManager.videoService.getClassDetail(classesId)
            .map(ResponseMapper)

    private object ResponseMapper : Function<BaseResp<ClassesDetailResp>, Either<ApiError, ClassesDetailResp>> {
        override fun apply(it: BaseResp<ClassesDetailResp>): Either<ApiError, ClassesDetailResp> {
            // Code 1 means success and gives Right with the data; any other code, say 0, gives
            // Left with an ErrorText built from the server's msg.
            return if (1 == it.code) Either.right(it.data) else Either.left(ApiError.ErrorText(it.msg))
        }
    }
}
