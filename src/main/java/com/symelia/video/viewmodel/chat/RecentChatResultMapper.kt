package com.symelia.video.viewmodel.chat

import c.a.a
import com.symelia.video.common.Result
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.RecentChatItem
import h.a.b0.f_2

/**
 * Same split as the untyped mappers, but keeps List<RecentChatItem> so no cast is needed
 * downstream.
 */
object RecentChatResultMapper : f_2<a<ApiError, List<RecentChatItem>>, Result<List<RecentChatItem>>> {
    override fun apply(either: a<ApiError, List<RecentChatItem>>): Result<List<RecentChatItem>> {
        return when (either) {
            is a.c_2 -> Result.success(either.a)
            is a.b_2 -> Result.failure(either.a)
        }
    }
}
