/*
 * Maps the recent-chat Either to a LoadResult. A Right's list becomes the success value as it is,
 * so an empty list still counts as success. A Left's ApiError becomes a failure.
 */
package com.symelia.video.viewmodel.chat

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.RecentChatItem
import io.reactivex.functions.Function

object RecentChatResultMapper : Function<Either<ApiError, List<RecentChatItem>>, LoadResult<List<RecentChatItem>>> {
    override fun apply(either: Either<ApiError, List<RecentChatItem>>): LoadResult<List<RecentChatItem>> {
        return when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
        }
    }
}
