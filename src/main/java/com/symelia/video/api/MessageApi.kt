/*
 * Declares the HTTP endpoints for class circles, study analyses, private chat and audio calls,
 * version checks, QR codes, companies and agent jobs as a Retrofit interface whose methods each
 * return an RxJava Flowable of the parsed reply. Writes mostly send form-encoded POST fields,
 * reads send query parameters, and saveFeature posts a PublishFeatureRequest as the request body.
 * All but getQrCode and getAgentHireList wrap their reply in BaseResp. ServiceManager carries an
 * implementation of this interface as messageService, next to the user and video services.
 */
package com.symelia.video.api

import com.symelia.video.model.bean.AgentHireItem
import com.symelia.video.model.bean.AudioChannelBean
import com.symelia.video.model.bean.ChatMessageBean
import com.symelia.video.model.bean.ClassScrollMessage
import com.symelia.video.model.bean.ClassShareInfoBean
import com.symelia.video.model.bean.FeatureItem
import com.symelia.video.model.bean.IntegrationItem
import com.symelia.video.model.bean.QRCodeResp
import com.symelia.video.model.bean.RecentChatItem
import com.symelia.video.model.bean.UploadedVideos
import com.symelia.video.model.req.PublishFeatureRequest
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.CheckUpdateInfo
import com.symelia.video.model.resp.MessageCommentInfo
import com.symelia.video.model.resp.MessagePrivacyInfo



import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Kotlin fills in default arguments before Retrofit sees the call, so getMessageComment and
 * getMessagePrivacy ask for page 1 with length 2147483646 (Int.MAX_VALUE - 1), in effect the whole
 * list in one page. Retrofit leaves out any query parameter or form field whose value is null, so
 * a null id in getScrollInfo, null lengths or id in refreshChatMessages, or a null audioTime in
 * sendChatMessage drops that key from the request. getQrCode bypasses the base URL: its absolute
 * address comes from the symelia.backend.url system property or a built-in host, and because path
 * follows a defaulted parameter it must be passed by name.
 */
interface MessageApi {

    /**
     * 一键置顶/取消置顶
     */
    @FormUrlEncoded
    @POST("apiv1/circle/setTop")
    fun setCircleTop(@Field("is_top") isTop: Int, @Field("id") id: Long): Flowable<BaseResp<String>>


    /**
     * 一键发布/取消发布
     */
    @FormUrlEncoded
    @POST("apiv1/circle/setSend")
    fun setCircleSendStatus(@Field("is_send") isSend: Int, @Field("id") id: Long): Flowable<BaseResp<String>>


    /**
     * 学情分析列表
     */
    @GET("apiv1/Topic/getLists")
    fun getFeatures(): Flowable<BaseResp<List<FeatureItem>>>

    /**
     * 已上传视频列表
     */
    @GET("apiv1/Topic/getVideo")
    fun getUploadedVideos(): Flowable<BaseResp<UploadedVideos>>


    /**
     * 班级滚动消息
     */
    @GET("apiv1/circle/getScrollInfo")
    fun getScrollInfo(@Query("circle_id") circleId: Long, @Query("id") id: Long?): Flowable<BaseResp<ClassScrollMessage>>


    /**
     * 设置班级通知
     */
    @FormUrlEncoded
    @POST("apiv1/circle/setNotice")
    fun setCircleNotice(@Field("bj_id") classId: Long, @Field("notice") notice: String):Flowable<BaseResp<Any>>


    /**
     * 获取班级分享信息
     */
    @GET("apiv1/circle/getShareInfo")
    fun getClassShareInfo(@Query("bj_id") classId: Long): Flowable<BaseResp<ClassShareInfoBean>>


    /**
     * 获取当日学习计划
     */
    @POST("apiv1/student/getDayJihua")
    fun getDayPlans(): Flowable<BaseResp<List<String>>>


    /**
     * 保存学情分析
     */
    @POST("apiv1/Topic/saveInfo")
    fun saveFeature(@Body req: PublishFeatureRequest): Flowable<BaseResp<Any>>


    /**
     * 获取收到的评论列表
     */
    @GET("api/user/beComment")
    fun getMessageComment(@Query("page") page: Int = 1, @Query("length") length: Int = Int.MAX_VALUE - 1): Flowable<BaseResp<List<MessageCommentInfo>>>

    /**
     * 点赞评论列表内的评论
     */
    @FormUrlEncoded
    @POST("api/comment/like")
    fun likeComment(@Field("comment_id") commentId: Long): Flowable<BaseResp<Int>>

    /**
     * 获取私信隐私设置列表
     */
    @GET("api/chat/list")
    fun getMessagePrivacy(@Query("page") page: Int = 1, @Query("length") length: Int = Int.MAX_VALUE - 1): Flowable<BaseResp<List<MessagePrivacyInfo>>>

    /**
     * 设置私信音频消息状态
     */
    @GET("apiv1/chat/setAudioStatus")
    fun setAudioStatus(@Query("id") messageId: Long, @Query("msg_obj") msgObj: String): Flowable<BaseResp<Any>>


    /**
     * 获取私信音频频道
     */
    @FormUrlEncoded
    @POST("apiv1/pushs/audioChat")
    fun getAudioChannel(@Field("uid") uid: Long): Flowable<BaseResp<AudioChannelBean>>


    /**
     * 推送音频消息给对方
     */
    @FormUrlEncoded
    @POST("apiv1/pushs/audio")
    fun pushAudio(
        @Field("uid") uid: Long,
        @Field("title") title: String,
        @Field("content") content: String,
        @Field("custom_content") customContent: String,
    ): Flowable<BaseResp<Any>>


    /**
     * 发送私信给对方
     */
    @FormUrlEncoded
    @POST("api/chat/pm")
    fun sendChatMessage(
        @Field("user_id") userId: Long,
        @Field("message") message: String,
        @Field("msg_type") msgType: Int,
        @Field("audio_time") audioTime: Int? = null,
        @Field("is_send_push") isSendPush: Int = 1
    ): Flowable<BaseResp<Any>>


    /**
     * 获取聊天列表
     */
    @GET("apiv1/user/privateMessageList")
    fun getChatRecentList(@Query("showCircle") showCircle: Int = 1): Flowable<BaseResp<List<RecentChatItem>>>


    /**
     * 获取对方的聊天记录
     */
    @GET("apiv1/user/privateMessageRefresh")
    fun refreshChatMessages(
        @Query("user_id") userId: Long,
        @Query("pre_length") preLength: Int?,
        @Query("suffix_length") suffixLength: Int?,
        @Query("id") lastMessageId: Long?,
    ): Flowable<BaseResp<List<ChatMessageBean>>>


    /**
     * 给圈子点赞
     */
    @FormUrlEncoded
    @POST("apiv1/circle/zan")
    fun likeCircle(@Field("obj_id") objId: Long, @Field("send_idcode") sendIdcode: Int): Flowable<BaseResp<Any>>


    /**
     * 查看更新
     */
    @GET("api/version/newest")
    fun getNewestVersion(): Flowable<BaseResp<List<CheckUpdateInfo>>>


    /**
     * 获取二维码. The address is absolute; the setting `symelia.backend.url` (a Java system
     * property, as in di/NetworkModule) points it at another server. Call with `path = ...`.
     */
    @GET
    fun getQrCode(
        @Url url: String = (System.getProperty("symelia.backend.url") ?: "https://www.video-app.example/") +
            "xwl_ht/public/index.php?s=/index/qrcode/code",
        @Query("path") path: String
    ): Flowable<QRCodeResp>


    /**
     * 获取公司列表
     */
    @GET("apiv1/Sellcompany/getLists")
    fun getIntegrationItems(): Flowable<BaseResp<List<IntegrationItem>>>


    /**
     * 获取代理招聘列表
     */
    @GET("apiv1/job/lists")
    fun getAgentHireList(): Flowable<List<AgentHireItem>>


    /**
     * 投递代理招聘职位
     */
    @FormUrlEncoded
    @POST("apiv1/job/toudi")
    fun applyJob(@Field("job_id") jobId: Long): Flowable<BaseResp<String>>


    /**
     * 发送信息给公司
     */
    @FormUrlEncoded
    @POST("apiv1/Sellcompany/sendMsg")
    fun sendCompanyMessage(@Field("id") id: Long): Flowable<BaseResp<List<Any>>>


    /**
     * 删除条目
     */
    @FormUrlEncoded
    @POST("apiv1/Topic/delInfo")
    fun deleteTopic(@Field("id") id: Long): Flowable<BaseResp<Any>>


}
