package com.symelia.video.api

import com.symelia.video.model.bean.CompanyInfoBean
import com.symelia.video.model.bean.StandardVideoBean
import com.symelia.video.model.req.CommentRequest
import com.symelia.video.model.req.VideoPublishRequest
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.ChannelCategoryEntity
import com.symelia.video.model.resp.CircleDataResp
import com.symelia.video.model.resp.CircleMessageEntity
import com.symelia.video.model.resp.ClassesDetailResp
import com.symelia.video.model.resp.CollectInfo
import com.symelia.video.model.resp.CommentInfo
import com.symelia.video.model.resp.CourseInfo
import com.symelia.video.model.resp.RecVideoInfo
import com.symelia.video.model.resp.StarInfo
import com.symelia.video.model.resp.VideoSearchInfo
import com.symelia.video.model.resp.WorksDataResp

import h.a.f_2

import v.z.e_2
import v.z.h_2
import v.z.o_2
import v.z.t_2

/**
 * 视频与课程相关接口。
 *
 * 通过 Retrofit 注解把服务端接口转换成网络请求。
 */
interface VideoApi {

    /**
     * type has no default. Page 1 and a length of Int.MAX_VALUE - 1 ask for the whole list in one
     * page.
     */
    @v.z.f_2("api/video/recommend")
    fun getRecommendVideos(
        @t_2("type") type: Int,
        @t_2("page") page: Int = 1,
        @t_2("length") length: Int = Int.MAX_VALUE - 1
    ): f_2<BaseResp<List<RecVideoInfo>>>

    @o_2("api/video/comment")
    fun postComment(
        @v.z.a request: CommentRequest
    ): f_2<BaseResp<Any?>>

    @e_2
    @o_2("api/video/appraise")
    fun appraiseVideo(
        @v.z.c_2("video_id") videoId: Long,
        @v.z.c_2("status") status: Int
    ): f_2<BaseResp<Any?>>

    @e_2
    @o_2("api/video/like")
    fun likeVideo(
        @v.z.c_2("video_id") videoId: Long
    ): f_2<BaseResp<Int?>>

    @e_2
    @o_2("api/video/collect")
    fun collectVideo(
        @v.z.c_2("video_id") videoId: Long
    ): f_2<BaseResp<Int?>>

    @e_2
    @o_2("api/video/shareFriends")
    fun shareVideoToFriends(
        @v.z.c_2("video_id") videoId: Long
    ): f_2<BaseResp<Any?>>

    @e_2
    @o_2("api/video/shareFriendsRound")
    fun shareVideoToMoments(
        @v.z.c_2("video_id") videoId: Long
    ): f_2<BaseResp<Any?>>

    @v.z.f_2("api/user/class")
    fun getCourseList(
        @t_2("user_id") userId: Long
    ): f_2<BaseResp<List<CourseInfo>>>

    @v.z.f_2("api/user/collect")
    fun getCollectList(
        @t_2("user_id") userId: Long,
        @t_2("page") page: Int = 1,
        @t_2("length") length: Int = Int.MAX_VALUE - 1
    ): f_2<BaseResp<List<CollectInfo>>>

    @v.z.f_2("api/user/like")
    fun getStarList(
        @t_2("user_id") userId: Long,
        @t_2("page") page: Int = 1,
        @t_2("length") length: Int = Int.MAX_VALUE - 1
    ): f_2<BaseResp<List<StarInfo>>>

    /**
     * Returns WorksDataResp directly rather than BaseResp<List<...>>, so the list shape comes from
     * that class.
     */
    @v.z.f_2("api/user/video")
    fun getWorksList(
        @t_2("user_id") userId: Long,
        @t_2("page") page: Int = 1,
        @t_2("length") length: Int = Int.MAX_VALUE - 1
    ): f_2<WorksDataResp>

    @v.z.f_2("api/video/comment")
    fun getVideoComments(
        @t_2("video_id") videoId: Long,
        @t_2("page") page: Int = 1,
        @t_2("length") length: Int = Int.MAX_VALUE - 1
    ): f_2<BaseResp<List<CommentInfo>>>

    @v.z.f_2("api/cate/video")
    fun getChannelCategories(): f_2<BaseResp<List<ChannelCategoryEntity>>>

    @v.z.f_2("api/video")
    fun getVideoDetail(
        @t_2("video_id") videoId: Long
    ): f_2<BaseResp<StandardVideoBean>>

    /**
     * Declared with method DELETE and hasBody = true so the video_id field travels in a request
     * body. Without hasBody there would be no body to carry it.
     */
    @e_2
    @h_2(method = "DELETE", path = "api/video", hasBody = true)
    fun deleteVideo(
        @v.z.c_2("video_id") videoId: Long
    ): f_2<BaseResp<Int?>>

    /**
     * Same path as AppApi.searchUser. Here type defaults to 2 and the reply is read as
     * VideoSearchInfo, so the two must stay paired.
     */
    @v.z.f_2("api/search")
    fun searchVideo(
        @t_2("search") keyword: String,
        @t_2("page") page: Int = 1,
        @t_2("type") type: Int = 2,
        @t_2("length") length: Int = Int.MAX_VALUE - 1
    ): f_2<BaseResp<List<VideoSearchInfo>>>

    @v.z.f_2("api/user/company_list")
    fun getCompanyList(): f_2<BaseResp<List<CompanyInfoBean>>>

    @o_2("api/video")
    fun publishVideo(
        @v.z.a request: VideoPublishRequest
    ): f_2<BaseResp<Any?>>

    @o_2("api/user/auth")
    fun requestAuth(): f_2<BaseResp<String?>>

    @v.z.f_2("apiv1/circle/lists")
    fun getCircleData(
        @t_2("phone") phone: String
    ): f_2<BaseResp<CircleDataResp>>

    @v.z.f_2("apiv1/circle/info")
    fun getClassDetail(
        @t_2("bjid") classId: Long
    ): f_2<BaseResp<ClassesDetailResp>>

    /**
     * duration is the only nullable field and has no default, so each call passes it, using null
     * when there is none.
     */
    @e_2
    @o_2("apiv1/circle/messageSave")
    fun publishClassMessage(
        @v.z.c_2("bj_id") classId: Long,
        @v.z.c_2("msg_type") contentType: Int,
        @v.z.c_2("message") content: String,
        @v.z.c_2("video_pic") mediaUrl: String,
        @v.z.c_2("audio_time") duration: Int?
    ): f_2<BaseResp<Any?>>

    /**
     * preLength, suffixLength and cursorId are nullable without defaults. Each call must pass all
     * three, null included, alongside refreshType.
     */
    @e_2
    @o_2("apiv1/circle/messageRefresh")
    fun refreshCircleMessages(
        @v.z.c_2("bj_id") classId: Long,
        @v.z.c_2("message_type") refreshType: String,
        @v.z.c_2("pre_length") preLength: Int?,
        @v.z.c_2("suffix_length") suffixLength: Int?,
        @v.z.c_2("id") cursorId: Long?
    ): f_2<BaseResp<List<CircleMessageEntity>>>
}
