/*
 * Requests comments, private messages and star lists through the services held by ServiceManager,
 * then passes each response through a mapper that checks its code. Comments and private messages
 * come from messageService, and star lists come from videoService. The three mappers follow one
 * rule and hold no state, so each keeps a single shared instance that every map call reuses.
 */
package com.symelia.video.message

import app.repository.RemoteDataSource
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.MessageCommentInfo
import com.symelia.video.model.resp.MessagePrivacyInfo
import com.symelia.video.model.resp.StarInfo
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Wraps the network services and turns each response envelope into an Either, so callers never
 * read response codes themselves.
 */
class MessageRemoteDataSource constructor(
    private val serviceManager: ServiceManager
) : RemoteDataSource {

    /**
     * The request runs on whatever scheduler the subscriber picks; MessageRepository supplies the
     * io and main schedulers.
     */
    fun loadComments(page: Int): Flowable<Either<ApiError, List<MessageCommentInfo>>> {
        return serviceManager.messageService.getMessageComment(page)
            .map(CommentsMapper.instance)
    }

    fun loadPrivacyList(page: Int): Flowable<Either<ApiError, List<MessagePrivacyInfo>>> {
        return serviceManager.messageService.getMessagePrivacy(page)
            .map(PrivacyMapper.instance)
    }

    fun loadStarList(userId: Long, page: Int): Flowable<Either<ApiError, List<StarInfo>>> {
        return serviceManager.videoService.getStarList(userId, page)
            .map(StarsMapper.instance)
    }

    /**
     * The private constructor and companion instance make instance the only object of this class,
     * and every loadStarList call shares it.
     */
    private class StarsMapper private constructor() :
        Function<BaseResp<List<StarInfo>>, Either<ApiError, List<StarInfo>>> {
        override fun apply(it: BaseResp<List<StarInfo>>): Either<ApiError, List<StarInfo>> {
            // Only code 1 counts as success. Any other code, including 0 or a negative one,
            // becomes a Left that carries the server's msg, and data is not read.
            return if (it.code != 1) {
                Either.left(ApiError.ErrorText(it.msg))
            } else {
                Either.right(it.data)
            }
        }

        companion object {
            val instance = StarsMapper()
        }
    }

    private class CommentsMapper private constructor() :
        Function<BaseResp<List<MessageCommentInfo>>, Either<ApiError, List<MessageCommentInfo>>> {
        override fun apply(it: BaseResp<List<MessageCommentInfo>>): Either<ApiError, List<MessageCommentInfo>> {
            // This applies the same code check as StarsMapper, to the comment list.
            return if (it.code != 1) {
                Either.left(ApiError.ErrorText(it.msg))
            } else {
                Either.right(it.data)
            }
        }

        companion object {
            val instance = CommentsMapper()
        }
    }

    private class PrivacyMapper private constructor() :
        Function<BaseResp<List<MessagePrivacyInfo>>, Either<ApiError, List<MessagePrivacyInfo>>> {
        override fun apply(it: BaseResp<List<MessagePrivacyInfo>>): Either<ApiError, List<MessagePrivacyInfo>> {
            return if (it.code != 1) {
                Either.left(ApiError.ErrorText(it.msg))
            } else {
                Either.right(it.data)
            }
        }

        companion object {
            val instance = PrivacyMapper()
        }
    }
}
