package com.symelia.video.viewmodel.chat

import com.symelia.video.common.Result
import com.symelia.video.model.bean.RecentChatItem
import h.a.b0.f_2

/**
 * Any Throwable becomes a failure typed to the recent chat list.
 */
object RecentChatErrorMapper : f_2<Throwable, Result<List<RecentChatItem>>> {
    override fun apply(it: Throwable): Result<List<RecentChatItem>> {
        return Result.failure(it)
    }
}
