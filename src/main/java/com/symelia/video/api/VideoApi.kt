/*
 * Declares the Retrofit service for videos, comments, user collections, search, companies and
 * class-circle messages. Every method returns a Flowable, and all but getWorksList wrap their data
 * in BaseResp. Every call that takes a page defaults it to 1, with length Int.MAX_VALUE - 1
 * (2147483646), so paging only happens when the caller passes both values. Retrofit omits any
 * nullable field or query that is passed as null.
 */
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

import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 视频与课程相关接口。
 *
 * 通过 Retrofit 注解把服务端接口转换成网络请求。
 */
interface VideoApi {

    /**
     * Type has no default and must be given. Page and length fall back to 1 and 2147483646, so a
     * call with only type requests one very large page.
     */
    @GET("api/video/recommend")
    fun getRecommendVideos(
        @Query("type") type: Int,
        @Query("page") page: Int = 1,
        @Query("length") length: Int = Int.MAX_VALUE - 1
    ): Flowable<BaseResp<List<RecVideoInfo>>>

    /**
     * The CommentRequest becomes the whole request body through the configured converter.
     */
    @POST("api/video/comment")
    fun postComment(
        @Body request: CommentRequest
    ): Flowable<BaseResp<Any?>>

    @FormUrlEncoded
    @POST("api/video/appraise")
    fun appraiseVideo(
        @Field("video_id") videoId: Long,
        @Field("status") status: Int
    ): Flowable<BaseResp<Any?>>

    @FormUrlEncoded
    @POST("api/video/like")
    fun likeVideo(
        @Field("video_id") videoId: Long
    ): Flowable<BaseResp<Int?>>

    @FormUrlEncoded
    @POST("api/video/collect")
    fun collectVideo(
        @Field("video_id") videoId: Long
    ): Flowable<BaseResp<Int?>>

    @FormUrlEncoded
    @POST("api/video/shareFriends")
    fun shareVideoToFriends(
        @Field("video_id") videoId: Long
    ): Flowable<BaseResp<Any?>>

    @FormUrlEncoded
    @POST("api/video/shareFriendsRound")
    fun shareVideoToMoments(
        @Field("video_id") videoId: Long
    ): Flowable<BaseResp<Any?>>

    /**
     * Takes no paging parameters, so the list comes back in a single response.
     */
    @GET("api/user/class")
    fun getCourseList(
        @Query("user_id") userId: Long
    ): Flowable<BaseResp<List<CourseInfo>>>

    @GET("api/user/collect")
    fun getCollectList(
        @Query("user_id") userId: Long,
        @Query("page") page: Int = 1,
        @Query("length") length: Int = Int.MAX_VALUE - 1
    ): Flowable<BaseResp<List<CollectInfo>>>

    @GET("api/user/like")
    fun getStarList(
        @Query("user_id") userId: Long,
        @Query("page") page: Int = 1,
        @Query("length") length: Int = Int.MAX_VALUE - 1
    ): Flowable<BaseResp<List<StarInfo>>>

    /**
     * Unlike the other list calls here, the result is WorksDataResp itself rather than a BaseResp,
     * so the converter maps the body straight onto it.
     */
    @GET("api/user/video")
    fun getWorksList(
        @Query("user_id") userId: Long,
        @Query("page") page: Int = 1,
        @Query("length") length: Int = Int.MAX_VALUE - 1
    ): Flowable<WorksDataResp>

    @GET("api/video/comment")
    fun getVideoComments(
        @Query("video_id") videoId: Long,
        @Query("page") page: Int = 1,
        @Query("length") length: Int = Int.MAX_VALUE - 1
    ): Flowable<BaseResp<List<CommentInfo>>>

    @GET("api/cate/video")
    fun getChannelCategories(): Flowable<BaseResp<List<ChannelCategoryEntity>>>

    @GET("api/video")
    fun getVideoDetail(
        @Query("video_id") videoId: Long
    ): Flowable<BaseResp<StandardVideoBean>>

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "api/video", hasBody = true)
    fun deleteVideo(
        @Field("video_id") videoId: Long
    ): Flowable<BaseResp<Int?>>

    /**
     * Uses the same api/search path as AppApi.searchUser, with type defaulting to 2 instead of 1.
     */
    @GET("api/search")
    fun searchVideo(
        @Query("search") keyword: String,
        @Query("page") page: Int = 1,
        @Query("type") type: Int = 2,
        @Query("length") length: Int = Int.MAX_VALUE - 1
    ): Flowable<BaseResp<List<VideoSearchInfo>>>

    @GET("api/user/company_list")
    fun getCompanyList(): Flowable<BaseResp<List<CompanyInfoBean>>>

    @POST("api/video")
    fun publishVideo(
        @Body request: VideoPublishRequest
    ): Flowable<BaseResp<Any?>>

    /**
     * A POST with no parameters, so the request body is empty.
     */
    @POST("api/user/auth")
    fun requestAuth(): Flowable<BaseResp<String?>>

    @GET("apiv1/circle/lists")
    fun getCircleData(
        @Query("phone") phone: String
    ): Flowable<BaseResp<CircleDataResp>>

    /**
     * The class id goes under bjid here, without the underscore used by the bj_id form fields in
     * the two methods below.
     */
    @GET("apiv1/circle/info")
    fun getClassDetail(
        @Query("bjid") classId: Long
    ): Flowable<BaseResp<ClassesDetailResp>>

    /**
     * Duration is the only nullable field, so passing null leaves audio_time out of the form.
     * Content and mediaUrl are always sent, even when they are empty strings.
     */
    @FormUrlEncoded
    @POST("apiv1/circle/messageSave")
    fun publishClassMessage(
        @Field("bj_id") classId: Long,
        @Field("msg_type") contentType: Int,
        @Field("message") content: String,
        @Field("video_pic") mediaUrl: String,
        @Field("audio_time") duration: Int?
    ): Flowable<BaseResp<Any?>>

    /**
     * refreshType is always sent. preLength, suffixLength and cursorId are each dropped from the
     * form when null, so the caller controls which of them the server receives.
     */
    @FormUrlEncoded
    @POST("apiv1/circle/messageRefresh")
    fun refreshCircleMessages(
        @Field("bj_id") classId: Long,
        @Field("message_type") refreshType: String,
        @Field("pre_length") preLength: Int?,
        @Field("suffix_length") suffixLength: Int?,
        @Field("id") cursorId: Long?
    ): Flowable<BaseResp<List<CircleMessageEntity>>>
}
