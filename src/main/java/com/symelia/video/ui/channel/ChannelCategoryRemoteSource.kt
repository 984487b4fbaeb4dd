/*
 * Fetches the channel category tree from the video service and turns each response envelope into
 * an Either, so callers receive either an ApiError or the category list.
 */
package com.symelia.video.ui.channel

import arrow.core.Either
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.ChannelCategoryEntity
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import io.reactivex.Flowable
import io.reactivex.functions.Function
import app.repository.RemoteDataSource

class ChannelCategoryRemoteSource(private val serviceManager: ServiceManager) : RemoteDataSource {
    fun getChannelCategories(): Flowable<Either<ApiError, List<ChannelCategoryEntity>>> {
        return serviceManager.videoService.getChannelCategories()
            .map(ChannelCategoryMapper)
    }

    private object ChannelCategoryMapper : Function<BaseResp<List<ChannelCategoryEntity>>, Either<ApiError, List<ChannelCategoryEntity>>> {
        override fun apply(it: BaseResp<List<ChannelCategoryEntity>>): Either<ApiError, List<ChannelCategoryEntity>> {
            // Only code 1 counts as success and yields the data. Any other code becomes ErrorText
            // carrying the response msg. For example, code 0 with msg "x" gives
            // Left(ErrorText("x")).
            return if (it.code != 1) {
                Either.left(ApiError.ErrorText(it.msg))
            } else {
                Either.right(it.data)
            }
        }
    }
}
