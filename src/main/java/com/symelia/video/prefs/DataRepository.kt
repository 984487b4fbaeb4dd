/*
 * Turns each remote call of the user and message services into a Flowable that yields either an
 * Either of ApiError and payload or a LoadResult. The request runs on the io scheduler. Because
 * map comes after observeOn, each mapper runs on the main scheduler's thread. Mappers that receive
 * a BaseResp treat only code 1 as success and turn any other code into ApiError.ErrorText holding
 * the response msg. The three chart and config mappers get a bare model and never produce a
 * failure value, so their errors arrive only through the Flowable's onError.
 */
package com.symelia.video.prefs

import io.reactivex.functions.Function
import com.google.gson.Gson
import arrow.core.Either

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
import app.core.AppSchedulers
import io.reactivex.Flowable

/**
 * Every public method builds its stream the same way, calling subscribeOn, observeOn and map with AppSchedulers.ioScheduler and
 * AppSchedulers.mainScheduler. Only the service call and the mapper differ per endpoint.
 */
class DataRepository(private val serviceManager: ServiceManager) {

    /**
     * Right carries response.data unchanged, typed only as Any, so callers should treat it as a
     * completion signal rather than a typed result.
     */
    fun inviteMember(circleId: Long, memberName: String, memberPhone: String): Flowable<Either<ApiError, Any>> =
        serviceManager.userService.addClassStudent(circleId, memberName, memberPhone)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(ObjectResultMapper)

    /**
     * On success the list always starts with the entry from createTopMessage, so an empty server
     * list still yields a one-element list.
     */
    fun getRecentChats(): Flowable<Either<ApiError, List<RecentChatItem>>> =
        serviceManager.messageService.getChatRecentList()
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(RecentChatMapper)

    /**
     * A non-1 code becomes Left with the server msg; otherwise the string list is passed through
     * as is.
     */
    fun getDayPlans(): Flowable<Either<ApiError, List<String>>> =
        serviceManager.messageService.getDayPlans()
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(StringListResultMapper)

    /**
     * The service returns StatisticsChart directly with no code field, so every emission becomes
     * LoadResult.success and errors arrive only via onError.
     */
    fun getStatisticsChart(phone: String): Flowable<LoadResult<StatisticsChart>> =
        serviceManager.userService.getInteractionChart(phone)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(StatisticsChartMapper)

    fun getLeaveCircles(): Flowable<Either<ApiError, List<LeaveCircleItem>>> =
        serviceManager.userService.getLeaveCircles()
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(LeaveCircleMapper)

    /**
     * The Boolean page flag is sent as 1 for true and 0 for false, while the nullable filters are
     * forwarded untouched.
     */
    fun getLeaveRecords(
        circleId: Long?,
        status: String?,
        type: String?,
        page: Boolean
    ): Flowable<Either<ApiError, List<LeaveRecordItem>>> =
        serviceManager.userService.getLeaveRecordList(circleId, status, type, if (page) 1 else 0)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(LeaveRecordMapper)

    /**
     * This has the same shape as getStatisticsChart but calls a different endpoint, and
     * StatisticsChartMapperAlt wraps the result identically.
     */
    fun getParentStatistics(phone: String): Flowable<LoadResult<StatisticsChart>> =
        serviceManager.userService.getShengyuanChart(phone)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(StatisticsChartMapperAlt)

    /**
     * Every emission is wrapped as success because the response carries no code to check.
     */
    fun getSchoolFeedbackConfig(phone: String): Flowable<LoadResult<SchoolFeedbackConfig>> =
        serviceManager.userService.getFeedbackConfig(phone)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(SchoolFeedbackConfigMapper)

    /**
     * A code of 1 yields Right(response.data); any other code yields Left with the msg.
     */
    fun setCircleNotice(circleId: Long, content: String): Flowable<Either<ApiError, Any>> =
        serviceManager.messageService.setCircleNotice(circleId, content)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(MessageResultMapper)

    /**
     * On success this emits the title passed in, not anything from the server response.
     */
    fun pushNotification(circleId: Long, title: String, content: String): Flowable<Either<ApiError, String>> {
        // The timestamp is taken once when the method is called, not at subscription, so
        // resubscribing to the returned Flowable sends the same customContent again.
        val customContent = Gson().toJson(PushCustomBean(System.currentTimeMillis()))
        return serviceManager.messageService.pushAudio(circleId, title, content, customContent)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(ConstantStringMapper(title))
    }

    /**
     * The date string is forwarded as given, and code 1 yields the schedule list unchanged.
     */
    fun getCourseSchedule(date: String): Flowable<Either<ApiError, List<CourseScheduleItem>>> =
        serviceManager.userService.getCourseSchedule(date)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(CourseScheduleMapper)

    /**
     * Unlike the other list calls, this returns a LoadResult, and server-side errors become
     * LoadResult.failure rather than a Left.
     */
    fun getSchoolFeedbackRecords(name: String): Flowable<LoadResult<List<SchoolFeedbackRecordItem>>> =
        serviceManager.userService.searchFeedbackRecords(name)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(SchoolFeedbackRecordMapper)

    /**
     * A non-1 code becomes Left; otherwise the AudioChannelBean from data is emitted.
     */
    fun getAudioChannel(circleId: Long): Flowable<Either<ApiError, AudioChannelBean>> =
        serviceManager.messageService.getAudioChannel(circleId)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(AudioChannelMapper)

    /**
     * Code 1 yields Right(response.data) as the UserProfile; any other code yields Left with the
     * msg.
     */
    fun getUserProfile(userId: Long): Flowable<Either<ApiError, UserProfile>> =
        serviceManager.userService.getUserProfile(userId)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(UserProfileMapper)

    /**
     * sendTo is encoded as 1 for true and 2 for false, never 0, and the fourth service argument is
     * always null.
     */
    fun sendChatMessage(
        chatId: Long,
        msg: String,
        contentType: Int,
        sendTo: Boolean
    ): Flowable<Either<ApiError, Any>> =
        serviceManager.messageService.sendChatMessage(
            chatId, msg, contentType, null, if (sendTo) 1 else 2
        ).subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(SendMessageResultMapper)

    /**
     * The request object is passed straight to the service; success yields response.data as Any.
     */
    fun submitLeave(request: SubmitLeaveReq): Flowable<Either<ApiError, Any>> =
        serviceManager.userService.submitLeave(request)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(SubmitLeaveResultMapper)

    /**
     * jsonList is sent as an already serialized string and userId may be null; the result is the
     * same Any-typed Either as the other submit calls.
     */
    fun submitBatch(userId: String?, jsonList: String): Flowable<Either<ApiError, Any>> =
        serviceManager.userService.submitReview(userId, jsonList)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(BatchSubmitResultMapper)

    /**
     * Success yields response.data as Any; any code other than 1 yields Left with the msg.
     */
    fun bindPushToken(token: String): Flowable<Either<ApiError, Any>> =
        serviceManager.userService.updatePushToken(token)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
            .map(TokenResultMapper)

    /**
     * Success requires code exactly 1. For example, code 0 or code 200 both produce
     * Left(ErrorText(msg)).
     */
    private object ObjectResultMapper : Function<BaseResp<Any>, Either<ApiError, Any>> {
        override fun apply(response: BaseResp<Any>): Either<ApiError, Any> =
            if (response.code != 1) Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
    }

    /**
     * Reorders the server list into a fixed display order on success, and keeps the server's
     * relative order inside each group.
     */
    private object RecentChatMapper : Function<BaseResp<List<RecentChatItem>>, Either<ApiError, List<RecentChatItem>>> {
        override fun apply(response: BaseResp<List<RecentChatItem>>): Either<ApiError, List<RecentChatItem>> {
            // On failure no list is built and the top entry is not added.
            if (response.code != 1) return Either.left(ApiError.ErrorText(response.msg))
            val sorted = mutableListOf<RecentChatItem>()
            val other = mutableListOf<RecentChatItem>()
            // Pinned circles and chats without a peer user come right after the top entry
            for (item in response.data) {
                // A null circle_info makes the safe call yield null, which is not equal to 1, so
                // such an item is placed by the peer_user_id check alone. For example, the input
                // [A pinned, B, C with peer 0] becomes [top entry, A, C, B].
                if (item.circle_info?.is_top == 1 || item.peer_user_id == 0L) sorted.add(item)
                else other.add(item)
            }
            val result = mutableListOf<RecentChatItem>()
            // The synthetic entry is added first, ahead of every server item.
            result.add(createTopMessage())
            result.addAll(sorted)
            result.addAll(other)
            return Either.right(result)
        }
    }

    /**
     * This has the same code-1 rule as ObjectResultMapper, typed for a list of strings.
     */
    private object StringListResultMapper : Function<BaseResp<List<String>>, Either<ApiError, List<String>>> {
        override fun apply(response: BaseResp<List<String>>): Either<ApiError, List<String>> =
            if (response.code != 1) Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
    }

    /**
     * No status check is possible on a bare model, so the result is always success.
     */
    private object StatisticsChartMapper : Function<StatisticsChart, LoadResult<StatisticsChart>> {
        override fun apply(response: StatisticsChart): LoadResult<StatisticsChart> =
            LoadResult.success(response)
    }

    /**
     * Code 1 passes data through; other codes become Left with the server msg.
     */
    private object LeaveCircleMapper : Function<BaseResp<List<LeaveCircleItem>>, Either<ApiError, List<LeaveCircleItem>>> {
        override fun apply(response: BaseResp<List<LeaveCircleItem>>): Either<ApiError, List<LeaveCircleItem>> =
            if (response.code != 1) Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
    }

    /**
     * This applies the same pass-through rule to leave record lists.
     */
    private object LeaveRecordMapper : Function<BaseResp<List<LeaveRecordItem>>, Either<ApiError, List<LeaveRecordItem>>> {
        override fun apply(response: BaseResp<List<LeaveRecordItem>>): Either<ApiError, List<LeaveRecordItem>> =
            if (response.code != 1) Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
    }

    /**
     * This behaves identically to StatisticsChartMapper and wraps every input as success.
     */
    private object StatisticsChartMapperAlt : Function<StatisticsChart, LoadResult<StatisticsChart>> {
        override fun apply(response: StatisticsChart): LoadResult<StatisticsChart> =
            LoadResult.success(response)
    }

    /**
     * It always wraps as success and never creates a failure.
     */
    private object SchoolFeedbackConfigMapper : Function<SchoolFeedbackConfig, LoadResult<SchoolFeedbackConfig>> {
        override fun apply(response: SchoolFeedbackConfig): LoadResult<SchoolFeedbackConfig> =
            LoadResult.success(response)
    }

    /**
     * Code 1 yields Right(data); any other code yields Left(ErrorText(msg)).
     */
    private object MessageResultMapper : Function<BaseResp<Any>, Either<ApiError, Any>> {
        override fun apply(response: BaseResp<Any>): Either<ApiError, Any> =
            if (response.code != 1) Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
    }

    /**
     * This is a class rather than an object because it holds the per-call title, so each
     * pushNotification call creates a new instance.
     */
    private class ConstantStringMapper(private val title: String) :
        Function<BaseResp<Any>, Either<ApiError, String>> {
        /**
         * response.data is ignored, and only the code decides between Left and the stored title.
         */
        override fun apply(response: BaseResp<Any>): Either<ApiError, String> =
            if (response.code != 1) Either.left(ApiError.ErrorText(response.msg))
            else Either.right(title)
    }

    /**
     * Code 1 passes the schedule list through; other codes become Left.
     */
    private object CourseScheduleMapper : Function<BaseResp<List<CourseScheduleItem>>, Either<ApiError, List<CourseScheduleItem>>> {
        override fun apply(response: BaseResp<List<CourseScheduleItem>>): Either<ApiError, List<CourseScheduleItem>> =
            if (response.code != 1) Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
    }

    /**
     * This is the only BaseResp mapper that returns LoadResult, using failure for codes other than
     * 1.
     */
    private object SchoolFeedbackRecordMapper : Function<BaseResp<List<SchoolFeedbackRecordItem>>, LoadResult<List<SchoolFeedbackRecordItem>>> {
        override fun apply(response: BaseResp<List<SchoolFeedbackRecordItem>>): LoadResult<List<SchoolFeedbackRecordItem>> =
            if (response.code != 1) LoadResult.failure(ApiError.ErrorText(response.msg))
            else LoadResult.success(response.data)
    }

    /**
     * Code 1 yields the AudioChannelBean from data; otherwise Left with the msg.
     */
    private object AudioChannelMapper : Function<BaseResp<AudioChannelBean>, Either<ApiError, AudioChannelBean>> {
        override fun apply(response: BaseResp<AudioChannelBean>): Either<ApiError, AudioChannelBean> =
            if (response.code != 1) Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
    }

    /**
     * Code 1 yields Right with the profile from data; other codes yield Left.
     */
    private object UserProfileMapper : Function<BaseResp<UserProfile>, Either<ApiError, UserProfile>> {
        override fun apply(response: BaseResp<UserProfile>): Either<ApiError, UserProfile> =
            if (response.code != 1) Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
    }

    /**
     * It applies the same code-1 rule and emits data as Any on success.
     */
    private object SendMessageResultMapper : Function<BaseResp<Any>, Either<ApiError, Any>> {
        override fun apply(response: BaseResp<Any>): Either<ApiError, Any> =
            if (response.code != 1) Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
    }

    /**
     * Success passes data through as Any; any other code becomes Left(ErrorText(msg)).
     */
    private object SubmitLeaveResultMapper : Function<BaseResp<Any>, Either<ApiError, Any>> {
        override fun apply(response: BaseResp<Any>): Either<ApiError, Any> =
            if (response.code != 1) Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
    }

    /**
     * It uses the same code-1 rule for the batch submit response.
     */
    private object BatchSubmitResultMapper : Function<BaseResp<Any>, Either<ApiError, Any>> {
        override fun apply(response: BaseResp<Any>): Either<ApiError, Any> =
            if (response.code != 1) Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
    }

    /**
     * Code 1 yields Right(data); any other code yields Left with the server msg.
     */
    private object TokenResultMapper : Function<BaseResp<Any>, Either<ApiError, Any>> {
        override fun apply(response: BaseResp<Any>): Either<ApiError, Any> =
            if (response.code != 1) Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
    }
}
