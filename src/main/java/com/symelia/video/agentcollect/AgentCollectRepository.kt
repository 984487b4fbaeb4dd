/*
 * Fetches teacher statistics from the remote user service and turns each response into an Either.
 * Code 1 gives Right with the data list, and any other code, for example 0, gives Left with
 * ErrorText holding the server message.
 */
package com.symelia.video.agentcollect

import app.repository.RemoteDataSource
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.TeacherCollectInfo
import com.symelia.video.model.resp.BaseResp

class AgentCollectRepository(private val serviceManager: ServiceManager) : RemoteDataSource {

    /**
     * The object is stateless, so one instance serves every response.
     */
    private object CollectResponseMapper :
        Function<BaseResp<List<TeacherCollectInfo>>, Either<ApiError, List<TeacherCollectInfo>>> {
        override fun apply(it: BaseResp<List<TeacherCollectInfo>>): Either<ApiError, List<TeacherCollectInfo>> =
            when (it.code) {
                1 -> {
                    Either.right(it.data)
                }
                else -> {
                    Either.left(ApiError.ErrorText(it.msg))
                }
            }
    }

    /**
     * Only emitted responses pass through CollectResponseMapper, so transport failures still
     * arrive as stream errors, not as Left.
     */
    fun collectList(): Flowable<Either<ApiError, List<TeacherCollectInfo>>> =
        serviceManager.userService
            .getTeacherStatistics()
            .map(CollectResponseMapper)


}
