/*
 * Rx mapper used with onErrorReturn that wraps any thrown error as a failed LoadResult for the
 * teacher collect list.
 */
package com.symelia.video.agentcollect

import com.symelia.video.common.LoadResult
import com.symelia.video.model.bean.TeacherCollectInfo
import io.reactivex.functions.Function

object CollectErrorMapper : Function<Throwable, LoadResult<List<TeacherCollectInfo>>> {

    override fun apply(it: Throwable): LoadResult<List<TeacherCollectInfo>> {
        return LoadResult.failure(it)

    }
}
