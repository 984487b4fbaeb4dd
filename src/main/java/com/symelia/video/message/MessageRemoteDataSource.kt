package com.symelia.video.message

import app.repository.RemoteDataSource
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.MessageCommentInfo
import com.symelia.video.model.resp.MessagePrivacyInfo
import com.symelia.video.model.resp.StarInfo
import io.reactivex.Flowable
import io.reactivex.functions.Function
import lib.result.Resource

/**
 * Wraps the network services and turns each response envelope into a Resource, so callers never
 * read response codes themselves.
 */
class MessageRemoteDataSource constructor(
    private val serviceManager: ServiceManager
) : RemoteDataSource {

    fun loadComments(page: Int): Flowable<Resource<ApiError, List<MessageCommentInfo>>> {
        return serviceManager.messageService.getMessageComments(page)
            .map(CommentsMapper.instance)
    }

    fun loadPrivacyList(page: Int): Flowable<Resource<ApiError, List<MessagePrivacyInfo>>> {
        return serviceManager.messageService.getChatPrivacyList(page)
            .map(PrivacyMapper.instance)
    }

    fun loadStarList(userId: Long, page: Int): Flowable<Resource<ApiError, List<StarInfo>>> {
        return serviceManager.videoService.getStarList(userId, page)
            .map(StarsMapper.instance)
    }

    /**
     * Stateless, so one shared instance serves every call; the private constructor keeps it to
     * that instance.
     */
    private class StarsMapper private constructor() :
        Function<BaseResp<List<StarInfo>>, Resource<ApiError, List<StarInfo>>> {
        override fun apply(it: BaseResp<List<StarInfo>>): Resource<ApiError, List<StarInfo>> {
            // Only code 1 counts as success; any other code, 0 included, becomes a Left carrying
            // the server's msg.
            return if (it.code != 1) {
                Resource.left(ApiError.ErrorText(it.msg))
            } else {
                Resource.right(it.data)
            }
        }

        companion object {
            val instance = StarsMapper()
        }
    }

    /**
     * Same code check as StarsMapper, applied to comment lists.
     */
    private class CommentsMapper private constructor() :
        Function<BaseResp<List<MessageCommentInfo>>, Resource<ApiError, List<MessageCommentInfo>>> {
        override fun apply(it: BaseResp<List<MessageCommentInfo>>): Resource<ApiError, List<MessageCommentInfo>> {
            return if (it.code != 1) {
                Resource.left(ApiError.ErrorText(it.msg))
            } else {
                Resource.right(it.data)
            }
        }

        companion object {
            val instance = CommentsMapper()
        }
    }

    /**
     * Same code check as StarsMapper, applied to private message lists.
     */
    private class PrivacyMapper private constructor() :
        Function<BaseResp<List<MessagePrivacyInfo>>, Resource<ApiError, List<MessagePrivacyInfo>>> {
        override fun apply(it: BaseResp<List<MessagePrivacyInfo>>): Resource<ApiError, List<MessagePrivacyInfo>> {
            return if (it.code != 1) {
                Resource.left(ApiError.ErrorText(it.msg))
            } else {
                Resource.right(it.data)
            }
        }

        companion object {
            val instance = PrivacyMapper()
        }
    }
}
