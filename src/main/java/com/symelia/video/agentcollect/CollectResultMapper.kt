package com.symelia.video.agentcollect

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.TeacherCollectInfo
import io.reactivex.functions.Function

object CollectResultMapper : Function<Either<ApiError, List<TeacherCollectInfo>>, LoadResult<List<TeacherCollectInfo>>> {
    override fun apply(either: Either<ApiError, List<TeacherCollectInfo>>): LoadResult<List<TeacherCollectInfo>> {

        // There is no else branch, so this when relies on Left and Right being the only cases.
        return when (either) {

            is Either.Left -> LoadResult.failure(either.a)

            is Either.Right -> LoadResult.success(either.b)
        }
    }
}
