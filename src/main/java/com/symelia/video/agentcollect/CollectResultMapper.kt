package com.symelia.video.agentcollect

import com.symelia.video.common.PublishResult
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.TeacherCollectInfo
import io.reactivex.functions.Function

object CollectResultMapper : Function<c.a.a<ApiError, List<TeacherCollectInfo>>, PublishResult<List<TeacherCollectInfo>>> {
    override fun apply(either: c.a.a<ApiError, List<TeacherCollectInfo>>): PublishResult<List<TeacherCollectInfo>> {

        // There is no else branch, so this when relies on b and c being the only cases.
        return when (either) {

            is c.a.a.b -> PublishResult.factory.failure(either.a)

            is c.a.a.c -> PublishResult.factory.success(either.a)
        }
    }
}
