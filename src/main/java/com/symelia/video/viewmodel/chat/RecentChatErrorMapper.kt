/*
 * Turns a Throwable in RecentChatViewModel's stream into a failure result, so the stream still
 * emits a value.
 */
package com.symelia.video.viewmodel.chat

import com.symelia.video.common.LoadResult
import com.symelia.video.model.bean.RecentChatItem
import io.reactivex.functions.Function

object RecentChatErrorMapper : Function<Throwable, LoadResult<List<RecentChatItem>>> {
    override fun apply(it: Throwable): LoadResult<List<RecentChatItem>> {
        return LoadResult.failure(it)
    }
}
