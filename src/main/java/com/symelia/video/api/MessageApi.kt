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

import h.a.f_2

import v.z.a
import v.z.c_2
import v.z.e_2
import v.z.o_2
import v.z.t_2

interface MessageApi {

    /**
     * 一键置顶/取消置顶
     */
    @e_2
    @o_2("apiv1/circle/setTop")
    fun setCircleTop(@c_2("is_top") isTop: Int, @c_2("id") id: Long): f_2<BaseResp<String>>


    /**
     * 一键发布/取消发布
     */
    @e_2
    @o_2("apiv1/circle/setSend")
    fun setCircleSendStatus(@c_2("is_send") isSend: Int, @c_2("id") id: Long): f_2<BaseResp<String>>


    /**
     * 学情分析列表
     */
    @v.z.f_2("apiv1/Topic/getLists")
    fun getFeatures(): f_2<BaseResp<List<FeatureItem>>>

    /**
     * 已上传视频列表
     */
    @v.z.f_2("apiv1/Topic/getVideo")
    fun getUploadedVideos(): f_2<BaseResp<UploadedVideos>>


    /**
     * 班级滚动消息
     */
    @v.z.f_2("apiv1/circle/getScrollInfo")
    fun getScrollInfo(@t_2("circle_id") circleId: Long, @t_2("id") id: Long?): f_2<BaseResp<ClassScrollMessage>>


    /**
     * 设置班级通知
     */
    @e_2
    @o_2("apiv1/circle/setNotice")
    fun setCircleNotice(@c_2("bj_id") classId: Long, @c_2("notice") circleId: String):f_2<BaseResp<Any>>


    /**
     * 获取班级分享信息
     */
    @v.z.f_2("apiv1/circle/getShareInfo")
    fun getClassShareInfo(@t_2("bj_id") classId: Long): f_2<BaseResp<ClassShareInfoBean>>


    /**
     * 获取当日学习计划
     */
    @o_2("apiv1/student/getDayJihua")
    fun getDayPlans(): f_2<BaseResp<List<String>>>


    /**
     * 保存学情分析
     */
    @o_2("apiv1/Topic/saveInfo")
    fun saveFeature(@a req: PublishFeatureRequest): f_2<BaseResp<Any>>


    /**
     * 获取收到的评论列表
     */
    @v.z.f_2("api/user/beComment")
    fun getMessageComment(@t_2("page") page: Int = 1, @t_2("length") length: Int = Int.MAX_VALUE - 1): f_2<BaseResp<List<MessageCommentInfo>>>

    /**
     * 点赞评论列表内的评论
     */
    @e_2
    @o_2("api/comment/like")
    fun likeComment(@c_2("comment_id") commentId: Long): f_2<BaseResp<Int>>

    /**
     * 获取私信隐私设置列表
     */
    @v.z.f_2("api/chat/list")
    fun getMessagePrivacy(@t_2("page") page: Int = 1, @t_2("length") length: Int = Int.MAX_VALUE - 1): f_2<BaseResp<List<MessagePrivacyInfo>>>

    /**
     * 设置私信音频消息状态
     */
    @v.z.f_2("apiv1/chat/setAudioStatus")
    fun setAudioStatus(@t_2("id") messageId: Long, @t_2("msg_obj") msgObj: String): f_2<BaseResp<Any>>


    /**
     * 获取私信音频频道
     */
    @e_2
    @o_2("apiv1/pushs/audioChat")
    fun getAudioChannel(@c_2("uid") uid: Long): f_2<BaseResp<AudioChannelBean>>


    /**
     * 推送音频消息给对方
     */
    @e_2
    @o_2("apiv1/pushs/audio")
    fun pushAudio(
        @c_2("uid") uid: Long,
        @c_2("title") title: String,
        @c_2("content") content: String,
        @c_2("custom_content") customContent: String,
    ): f_2<BaseResp<Any>>


    /**
     * 发送私信给对方
     */
    @e_2
    @o_2("api/chat/pm")
    fun sendChatMessage(
        @c_2("user_id") userId: Long,
        @c_2("message") message: String,
        @c_2("msg_type") msgType: Int,
        @c_2("audio_time") audioTime: Int? = null,
        @c_2("is_send_push") isSendPush: Int = 1
    ): f_2<BaseResp<Any>>


    /**
     * 获取聊天列表
     */
    @v.z.f_2("apiv1/user/privateMessageList")
    fun getChatRecentList(@t_2("showCircle") showCircle: Int = 1): f_2<BaseResp<List<RecentChatItem>>>


    /**
     * 获取对方的聊天记录
     */
    @v.z.f_2("apiv1/user/privateMessageRefresh")
    fun refreshChatMessages(
        @t_2("user_id") userId: Long,
        @t_2("pre_length") preLength: Int?,
        @t_2("suffix_length") suffixLength: Int?,
        @t_2("id") lastMessageId: Long?,
    ): f_2<BaseResp<List<ChatMessageBean>>>


    /**
     * 给圈子点赞
     */
    @e_2
    @o_2("apiv1/circle/zan")
    fun likeCircle(@c_2("obj_id") objId: Long, @c_2("send_idcode") sendIdcode: Int): f_2<BaseResp<Any>>


    /**
     * 查看更新
     */
    @v.z.f_2("api/version/newest")
    fun getNewestVersion(): f_2<BaseResp<List<CheckUpdateInfo>>>


    /**
     * 获取二维码
     */
    @v.z.f_2("https://www.video-app.example/xwl_ht/public/index.php?s=/index/qrcode/code")
    fun getQrCode(@t_2("path") path: String): f_2<QRCodeResp>


    /**
     * 获取公司列表
     */
    @v.z.f_2("apiv1/Sellcompany/getLists")
    fun getIntegrationItems(): f_2<BaseResp<List<IntegrationItem>>>


    /**
     * 获取代理招聘列表
     */
    @v.z.f_2("apiv1/job/lists")
    fun getAgentHireList(): f_2<List<AgentHireItem>>


    /**
     * 投递代理招聘职位
     */
    @e_2
    @o_2("apiv1/job/toudi")
    fun applyJob(@c_2("job_id") jobId: Long): f_2<BaseResp<String>>


    /**
     * 发送信息给公司
     */
    @e_2
    @o_2("apiv1/Sellcompany/sendMsg")
    fun sendCompanyMessage(@c_2("id") id: Long): f_2<BaseResp<List<Any>>>


    /**
     * 删除条目
     */
    @e_2
    @o_2("apiv1/Topic/delInfo")
    fun deleteTopic(@c_2("id") id: Long): f_2<BaseResp<Any>>


}
