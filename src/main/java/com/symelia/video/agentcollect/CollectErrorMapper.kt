package com.symelia.video.agentcollect

import com.symelia.video.common.PublishResult
import com.symelia.video.model.bean.TeacherCollectInfo
import io.reactivex.functions.Function

/**
 * Turns any stream error into a Failure result, so the subscriber gets it as data instead of
 * through onError.
 */
object CollectErrorMapper : Function<Throwable, PublishResult<List<TeacherCollectInfo>>> {

    override fun apply(it: Throwable): PublishResult<List<TeacherCollectInfo>> {
        return PublishResult.factory.failure(it)

    }
}
