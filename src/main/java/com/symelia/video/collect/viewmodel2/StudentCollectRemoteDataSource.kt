/*
 * Fetches a class's student statistics through userService and turns each BaseResp into an Either.
 * Server failures become ApiError values on the left, so they do not travel as stream errors.
 */
package com.symelia.video.collect.viewmodel2

import arrow.core.Either
import com.symelia.video.model.bean.StudentCollectInfo
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import io.reactivex.Flowable
import io.reactivex.functions.Function
import app.repository.RemoteDataSource

class StudentCollectRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {

    fun requestCollects(classesId: Long): Flowable<Either<ApiError, List<StudentCollectInfo>>> {
        return serviceManager.userService
            .getClassStudents(classesId)
            .map(ResponseToResultMapper)
    }

    // Any response code other than 1 is turned into an error carrying the server message.
    private object ResponseToResultMapper
        : Function<BaseResp<List<StudentCollectInfo>>, Either<ApiError, List<StudentCollectInfo>>> {

        // For example, code 0 with msg "x" becomes Left(ErrorText("x")). Code 1 yields Right with
        // the data, which may be an empty list.
        override fun apply(it: BaseResp<List<StudentCollectInfo>>): Either<ApiError, List<StudentCollectInfo>> {
            return if (it.code != 1) {
                Either.left(ApiError.ErrorText(it.msg))
            } else {
                Either.right(it.data)
            }
        }

    }

}
