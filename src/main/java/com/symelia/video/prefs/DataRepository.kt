package com.symelia.video.prefs

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.common.LoadResult
import com.symelia.video.model.bean.AudioChannelBean
import com.symelia.video.model.bean.CourseScheduleItem
import com.symelia.video.model.bean.LeaveCircleItem
import com.symelia.video.model.bean.LeaveRecordItem
import com.symelia.video.model.bean.PushCustomBean
import com.symelia.video.model.bean.RecentChatItem
import com.symelia.video.model.bean.SchoolFeedbackConfig
import com.symelia.video.model.bean.SchoolFeedbackRecordItem
import com.symelia.video.model.bean.StatisticsChart
import com.symelia.video.model.bean.createTopMessage
import com.symelia.video.model.req.SubmitLeaveReq
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.UserProfile
import app.core.b_2
import h.a.f_2

/**
 * Every public method builds its stream the same way, calling K, w and v with b_2.d.a() and
 * b_2.d.b(). Only the service call and the mapper differ per endpoint.
 */
class DataRepository(private val serviceManager: ServiceManager) {

    fun inviteMember(circleId: Long, memberName: String, memberPhone: String): f_2<c.a.a<ApiError, Any>> =
        serviceManager.userService.addClassStudent(circleId, memberName, memberPhone)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(ObjectResultMapper)

    fun getRecentChats(): f_2<c.a.a<ApiError, List<RecentChatItem>>> =
        serviceManager.messageService.getRecentChats()
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(RecentChatMapper)

    fun getChatSuggestions(): f_2<c.a.a<ApiError, List<String>>> =
        serviceManager.messageService.getDayPlans()
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(StringListResultMapper)

    /**
     * The chart is never checked for an error code, so callers only see success or a stream
     * failure.
     */
    fun getStatisticsChart(phone: String): f_2<LoadResult<StatisticsChart>> =
        serviceManager.userService.getInteractionChart(phone)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(StatisticsChartMapper)

    fun getLeaveCircles(): f_2<c.a.a<ApiError, List<LeaveCircleItem>>> =
        serviceManager.userService.getLeaveCircles()
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(LeaveCircleMapper)

    fun getLeaveRecords(
        circleId: Long?,
        status: String?,
        type: String?,
        page: Boolean
    ): f_2<c.a.a<ApiError, List<LeaveRecordItem>>> =
        serviceManager.userService.getLeaveRecords(circleId, status, type, if (page) 1 else 0)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(LeaveRecordMapper)

    fun getParentStatistics(phone: String): f_2<LoadResult<StatisticsChart>> =
        serviceManager.userService.getShengyuanChart(phone)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(StatisticsChartMapperAlt)

    fun getSchoolFeedbackConfig(phone: String): f_2<LoadResult<SchoolFeedbackConfig>> =
        serviceManager.userService.getFeedbackConfig(phone)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(SchoolFeedbackConfigMapper)

    fun sendMessage(circleId: Long, content: String): f_2<c.a.a<ApiError, Any>> =
        serviceManager.messageService.setCircleNotice(circleId, content)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(MessageResultMapper)

    fun pushNotification(circleId: Long, title: String, content: String): f_2<c.a.a<ApiError, String>> {
        // The timestamp is taken when pushNotification is called, not when the returned stream
        // runs. Reusing one returned stream sends the same customContent each time.
        val customContent = f.l.c.f_2().r(PushCustomBean(System.currentTimeMillis()))
        return serviceManager.messageService.pushAudio(circleId, title, content, customContent)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(ConstantStringMapper(title))
    }

    fun getCourseSchedule(date: String): f_2<c.a.a<ApiError, List<CourseScheduleItem>>> =
        serviceManager.userService.getCourseSchedule(date)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(CourseScheduleMapper)

    fun getSchoolFeedbackRecords(name: String): f_2<LoadResult<List<SchoolFeedbackRecordItem>>> =
        serviceManager.userService.searchFeedbackRecords(name)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(SchoolFeedbackRecordMapper)

    fun getAudioChannel(circleId: Long): f_2<c.a.a<ApiError, AudioChannelBean>> =
        serviceManager.messageService.getAudioChannel(circleId)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(AudioChannelMapper)

    fun getUserProfile(userId: Long): f_2<c.a.a<ApiError, UserProfile>> =
        serviceManager.userService.getUserProfile(userId)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(UserProfileMapper)

    /**
     * sendTo true is sent as 1 and false as 2, not 0. The fourth argument is always null.
     */
    fun sendChatMessage(
        chatId: Long,
        msg: String,
        contentType: Int,
        sendTo: Boolean
    ): f_2<c.a.a<ApiError, Any>> =
        serviceManager.messageService.sendChatMessage(
            chatId, msg, contentType, null, if (sendTo) 1 else 2
        ).K(b_2.d.a())
            .w(b_2.d.b())
            .v(SendMessageResultMapper)

    fun submitLeave(request: SubmitLeaveReq): f_2<c.a.a<ApiError, Any>> =
        serviceManager.userService.submitLeave(request)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(SubmitLeaveResultMapper)

    /**
     * A null userId is passed to submitReview unchanged. jsonList is sent as the given string,
     * with nothing built here.
     */
    fun submitBatch(userId: String?, jsonList: String): f_2<c.a.a<ApiError, Any>> =
        serviceManager.userService.submitReview(userId, jsonList)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(BatchSubmitResultMapper)

    fun bindPushToken(token: String): f_2<c.a.a<ApiError, Any>> =
        serviceManager.userService.bindPushToken(token)
            .K(b_2.d.a())
            .w(b_2.d.b())
            .v(TokenResultMapper)

    /**
     * Only a code of exactly 1 counts as success. Any other code, including 0, becomes
     * ApiError.ErrorText carrying the server msg, and data is then dropped. On success, data is
     * passed on without checks.
     */
    private object ObjectResultMapper : h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(response: BaseResp<Any>): c.a.a<ApiError, Any> =
            if (response.code != 1) c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
    }

    /**
     * Every successful result starts with the entry from createTopMessage(), so it is never empty,
     * even when the server sends no chats. The two groups keep server order. For example, data [A
     * plain, B pinned, C with peer_user_id 0] gives [top, B, C, A].
     */
    private object RecentChatMapper : h.a.b0.f_2<BaseResp<List<RecentChatItem>>, c.a.a<ApiError, List<RecentChatItem>>> {
        override fun apply(response: BaseResp<List<RecentChatItem>>): c.a.a<ApiError, List<RecentChatItem>> {
            if (response.code != 1) return c.a.a.a.a(ApiError.ErrorText(response.msg))
            val sorted = mutableListOf<RecentChatItem>()
            val other = mutableListOf<RecentChatItem>()
            // Pinned circles and chats without a peer user come right after the top entry
            for (item in response.data) {
                // A null circle_info makes the comparison false, so that item is grouped as pinned
                // only when peer_user_id is 0.
                if (item.circle_info?.is_top == 1 || item.peer_user_id == 0L) sorted.add(item)
                else other.add(item)
            }
            val result = mutableListOf<RecentChatItem>()
            // This is added before either group, so index 0 is always this entry. On a failing
            // code the list is never built.
            result.add(createTopMessage())
            result.addAll(sorted)
            result.addAll(other)
            return c.a.a.a.b(result)
        }
    }

    private object StringListResultMapper : h.a.b0.f_2<BaseResp<List<String>>, c.a.a<ApiError, List<String>>> {
        override fun apply(response: BaseResp<List<String>>): c.a.a<ApiError, List<String>> =
            if (response.code != 1) c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
    }

    /**
     * There is no code to check here, so every response that reaches this mapper becomes a
     * LoadResult success. Any failure has to come from the stream itself.
     */
    private object StatisticsChartMapper : h.a.b0.f_2<StatisticsChart, LoadResult<StatisticsChart>> {
        override fun apply(response: StatisticsChart): LoadResult<StatisticsChart> =
            LoadResult.factory.success(response)
    }

    private object LeaveCircleMapper : h.a.b0.f_2<BaseResp<List<LeaveCircleItem>>, c.a.a<ApiError, List<LeaveCircleItem>>> {
        override fun apply(response: BaseResp<List<LeaveCircleItem>>): c.a.a<ApiError, List<LeaveCircleItem>> =
            if (response.code != 1) c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
    }

    private object LeaveRecordMapper : h.a.b0.f_2<BaseResp<List<LeaveRecordItem>>, c.a.a<ApiError, List<LeaveRecordItem>>> {
        override fun apply(response: BaseResp<List<LeaveRecordItem>>): c.a.a<ApiError, List<LeaveRecordItem>> =
            if (response.code != 1) c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
    }

    /**
     * This does the same as StatisticsChartMapper, kept separate for getParentStatistics. Every
     * response becomes a success.
     */
    private object StatisticsChartMapperAlt : h.a.b0.f_2<StatisticsChart, LoadResult<StatisticsChart>> {
        override fun apply(response: StatisticsChart): LoadResult<StatisticsChart> =
            LoadResult.factory.success(response)
    }

    /**
     * This has no code check. Every config that arrives is wrapped as a success.
     */
    private object SchoolFeedbackConfigMapper : h.a.b0.f_2<SchoolFeedbackConfig, LoadResult<SchoolFeedbackConfig>> {
        override fun apply(response: SchoolFeedbackConfig): LoadResult<SchoolFeedbackConfig> =
            LoadResult.factory.success(response)
    }

    private object MessageResultMapper : h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(response: BaseResp<Any>): c.a.a<ApiError, Any> =
            if (response.code != 1) c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
    }

    /**
     * On success the value is the title given to the constructor. The response data is ignored, so
     * callers get back exactly what they sent.
     */
    private class ConstantStringMapper(private val title: String) :
        h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, String>> {
        override fun apply(response: BaseResp<Any>): c.a.a<ApiError, String> =
            if (response.code != 1) c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(title)
    }

    private object CourseScheduleMapper : h.a.b0.f_2<BaseResp<List<CourseScheduleItem>>, c.a.a<ApiError, List<CourseScheduleItem>>> {
        override fun apply(response: BaseResp<List<CourseScheduleItem>>): c.a.a<ApiError, List<CourseScheduleItem>> =
            if (response.code != 1) c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
    }

    /**
     * Unlike the other BaseResp mappers, this reports through LoadResult. A code other than 1
     * gives a LoadResult failure with ApiError.ErrorText.
     */
    private object SchoolFeedbackRecordMapper : h.a.b0.f_2<BaseResp<List<SchoolFeedbackRecordItem>>, LoadResult<List<SchoolFeedbackRecordItem>>> {
        override fun apply(response: BaseResp<List<SchoolFeedbackRecordItem>>): LoadResult<List<SchoolFeedbackRecordItem>> =
            if (response.code != 1) LoadResult.factory.failure(ApiError.ErrorText(response.msg))
            else LoadResult.factory.success(response.data)
    }

    private object AudioChannelMapper : h.a.b0.f_2<BaseResp<AudioChannelBean>, c.a.a<ApiError, AudioChannelBean>> {
        override fun apply(response: BaseResp<AudioChannelBean>): c.a.a<ApiError, AudioChannelBean> =
            if (response.code != 1) c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
    }

    private object UserProfileMapper : h.a.b0.f_2<BaseResp<UserProfile>, c.a.a<ApiError, UserProfile>> {
        override fun apply(response: BaseResp<UserProfile>): c.a.a<ApiError, UserProfile> =
            if (response.code != 1) c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
    }

    private object SendMessageResultMapper : h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(response: BaseResp<Any>): c.a.a<ApiError, Any> =
            if (response.code != 1) c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
    }

    private object SubmitLeaveResultMapper : h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(response: BaseResp<Any>): c.a.a<ApiError, Any> =
            if (response.code != 1) c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
    }

    private object BatchSubmitResultMapper : h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(response: BaseResp<Any>): c.a.a<ApiError, Any> =
            if (response.code != 1) c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
    }

    private object TokenResultMapper : h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(response: BaseResp<Any>): c.a.a<ApiError, Any> =
            if (response.code != 1) c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
    }
}
