/*
 * Declares the Retrofit service for accounts, profiles, follows, study notes, leave requests,
 * class management and score operations. Each method maps to one HTTP call on a path relative to
 * the base URL of the Retrofit instance that creates it. Most methods return an RxJava Flowable of
 * a BaseResp envelope. A few return Observable, or a body type with no envelope, so the response
 * body itself must match that type. Several methods share a path and differ only in their
 * parameters or result type, so the annotation decides what is sent, not the method name.
 */
package com.symelia.video.api

import com.symelia.video.model.bean.AgentAuthBean
import com.symelia.video.model.bean.AgentCoinInfoBean
import com.symelia.video.model.bean.AgentHeadmanInfo
import com.symelia.video.model.bean.AgentVipStatusBean
import com.symelia.video.model.bean.CoinSendRecordEntity
import com.symelia.video.model.bean.CourseScheduleItem
import com.symelia.video.model.bean.DetailCoinInfoBean
import com.symelia.video.model.bean.DynamicMenuDataItem
import com.symelia.video.model.bean.LeaveCircleItem
import com.symelia.video.model.bean.LeaveRecordItem
import com.symelia.video.model.bean.SchoolFeedbackConfig
import com.symelia.video.model.bean.SchoolFeedbackRecordItem
import com.symelia.video.model.bean.SettleAuthBean
import com.symelia.video.model.bean.StatisticsChart
import com.symelia.video.model.bean.StudentCollectInfo
import com.symelia.video.model.bean.StudyNoteBean
import com.symelia.video.model.bean.TeacherAuthBean
import com.symelia.video.model.bean.TeacherCollectInfo
import com.symelia.video.model.bean.VipApplyResult
import com.symelia.video.model.req.LoginRequest
import com.symelia.video.model.req.SubmitLeaveReq
import com.symelia.video.model.req.VipApplyReq
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.FollowInfo
import com.symelia.video.model.resp.TaskData
import com.symelia.video.model.resp.UserInfo
import com.symelia.video.model.resp.UserProfile
import com.symelia.video.model.resp.UserSearchInfo

import io.reactivex.Flowable
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 用户与通用相关接口。
 *
 * 该接口覆盖登录、用户资料、关注收藏、考勤课程、积分任务、VIP 代理等大量业务。
 * 通过 Retrofit 注解把服务端接口转换成网络请求。
 */
interface AppApi {

    /**
     * Sends the whole LoginRequest as the request body, serialized by the converter the Retrofit
     * instance was built with, whereas loginByPhone sends separate form fields.
     */
    @POST("api/login")
    fun login(
        @Body request: LoginRequest
    ): Flowable<BaseResp<UserInfo>>

    /**
     * Returns Observable rather than the Flowable used by login, so callers of the two login routes handle
     * different result types.
     */
    @POST("api/login/phone")
    @FormUrlEncoded
    fun loginByPhone(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): Observable<BaseResp<UserInfo>>

    /**
     * Uses api/user/phone/code, while the next two methods use codeNoLogin. The data is typed
     * Any?, so callers can only rely on the BaseResp envelope itself.
     */
    @GET("api/user/phone/code")
    fun requestCode(
        @Query("phone") phone: String
    ): Flowable<BaseResp<Any?>>

    /**
     * Same path and query as requestLoginCode. Only the declared result type differs (Flowable here,
     * Observable there), so choose the one that matches the caller's chain.
     */
    @GET("api/user/phone/codeNoLogin")
    fun requestCodeNoLogin(
        @Query("phone") phone: String
    ): Flowable<BaseResp<Any?>>

    @GET("api/user/phone/codeNoLogin")
    fun requestLoginCode(
        @Query("phone") phone: String
    ): Observable<BaseResp<Any?>>

    @FormUrlEncoded
    @POST("api/user/phone/bind")
    fun bindPhone(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): Flowable<BaseResp<String?>>

    /**
     * Posts four form fields; schoolCode and teacherCode are sent under school_ewm and
     * teacher_ewm. Renaming the Kotlin parameters changes nothing on the wire, but editing the
     * annotation keys does.
     */
    @FormUrlEncoded
    @POST("apiv1/Company/leader")
    fun bindLeader(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("school_ewm") schoolCode: String,
        @Field("teacher_ewm") teacherCode: String
    ): Flowable<BaseResp<List<Any?>>>

    /**
     * A PUT with a form body. Every parameter is non-null, so all nine fields are always sent, and
     * a caller changing one value must still supply values for the rest.
     */
    @PUT("api/user")
    @FormUrlEncoded
    fun updateUserProfile(
        @Field("token") token: String,
        @Field("nickname") nickname: String,
        @Field("avatar_url") avatarUrl: String,
        @Field("sex") sex: Int,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("wechat") wechat: String,
        @Field("phone") phone: String,
        @Field("personal_intro") personalIntro: String
    ): Flowable<BaseResp<Any?>>

    @Multipart
    @POST("api/upload/img")
    fun uploadImage(
        @Part file: MultipartBody.Part
    ): Flowable<BaseResp<Any?>>

    /**
     * Shares GET api/user with getUserInfo; this variant identifies the user through the user_id
     * query.
     */
    @GET("api/user")
    fun getUserProfile(
        @Query("user_id") userId: Long
    ): Flowable<BaseResp<UserProfile>>

    /**
     * Calls api/user without user_id and adds version_code. When the caller omits it, Kotlin fills
     * in 139 at the call site, so Retrofit always receives a value.
     */
    @GET("api/user")
    fun getUserInfo(
        @Query("version_code") versionCode: Int = 139
    ): Flowable<BaseResp<UserProfile>>

    @GET("api/user/assignment")
    fun getAssignment(): Flowable<BaseResp<TaskData>>

    /**
     * With the defaults, page is 1 and length is Int.MAX_VALUE - 1, which is 2147483646. A call
     * that passes only userId therefore asks for one very large page, and a caller that wants
     * paging must pass both values.
     */
    @GET("api/user/fans")
    fun getFollowerInfo(
        @Query("user_id") userId: Long,
        @Query("page") page: Int = 1,
        @Query("length") length: Int = Int.MAX_VALUE - 1
    ): Flowable<BaseResp<List<FollowInfo>>>

    @GET("api/user/focus")
    fun getFollowingInfo(
        @Query("user_id") userId: Long,
        @Query("page") page: Int = 1,
        @Query("length") length: Int = Int.MAX_VALUE - 1
    ): Flowable<BaseResp<List<FollowInfo>>>

    /**
     * Uses the same path as getFollowingInfo, but as a POST with a form field, so the HTTP method
     * decides which operation runs.
     */
    @FormUrlEncoded
    @POST("api/user/focus")
    fun followUser(
        @Field("user_id") userId: Long
    ): Flowable<BaseResp<Int?>>

    /**
     * Shares GET api/search with VideoApi.searchVideo. Type defaults to 1 here and 2 there, and
     * that value is all that separates the two result shapes.
     */
    @GET("api/search")
    fun searchUser(
        @Query("search") keyword: String,
        @Query("page") page: Int = 1,
        @Query("type") type: Int = 1,
        @Query("length") length: Int = Int.MAX_VALUE - 1
    ): Flowable<BaseResp<List<UserSearchInfo>>>

    /**
     * The date string is posted unchanged as the riqi field; nothing here checks its format.
     */
    @FormUrlEncoded
    @POST("api/student/getKeJihua")
    fun getCourseSchedule(
        @Field("riqi") date: String
    ): Flowable<BaseResp<List<CourseScheduleItem>>>

    @FormUrlEncoded
    @POST("apiv1/huifang/dohf")
    fun submitReview(
        @Field("thumb") message: String?,
        @Field("student_list") selectedStudents: String
    ): Flowable<BaseResp<Any>>

    /**
     * isOpen is a String rather than a Boolean, so the caller chooses the exact text sent as
     * is_open. Images is likewise one string.
     */
    @FormUrlEncoded
    @POST("apiv1/Note/send")
    fun publishNote(
        @Field("note_book") content: String,
        @Field("images") imageUrl: String,
        @Field("is_open") isOpen: String
    ): Flowable<BaseResp<List<Any?>>>

    /**
     * Uses the same default paging as getFollowerInfo; uid selects whose notes are listed.
     */
    @GET("apiv1/Note/lists")
    fun getNoteList(
        @Query("uid") userId: Long,
        @Query("page") page: Int = 1,
        @Query("length") length: Int = Int.MAX_VALUE - 1
    ): Flowable<BaseResp<List<StudyNoteBean>>>

    @GET("apiv1/Note/fucList")
    fun getFollowingNoteList(
        @Query("page") page: Int = 1,
        @Query("length") length: Int = Int.MAX_VALUE - 1
    ): Flowable<BaseResp<List<StudyNoteBean>>>

    /**
     * Returns the list with no BaseResp envelope, so the response body must itself deserialize as
     * the list, and no status code or message is available to check.
     */
    @GET("apiv1/config/getMenuToHtml")
    fun getDynamicMenu(): Flowable<List<DynamicMenuDataItem>>

    @FormUrlEncoded
    @POST("apiv1/Note/zan")
    fun likeNote(
        @Field("note_id") noteId: Long,
        @Field("is_zan") isZan: Int
    ): Flowable<BaseResp<List<Any?>>>

    @GET("api/config/startPage")
    fun getStartPage(): Flowable<BaseResp<String>>

    /**
     * A POST with no parameters, so Retrofit sends an empty request body.
     */
    @POST("apiv1/student/getCircle")
    fun getLeaveCircles(): Flowable<BaseResp<List<LeaveCircleItem>>>

    @POST("apiv1/student/addJia")
    fun submitLeave(
        @Body request: SubmitLeaveReq
    ): Flowable<BaseResp<Any>>

    /**
     * The three filters default to null and are left out of the form when null, so a call with
     * only isParent sends just is_jiazhang. isParent has no default and must always be given.
     */
    @FormUrlEncoded
    @POST("apiv1/student/selectJia")
    fun getLeaveRecordList(
        @Field("class_id") classId: Long? = null,
        @Field("yuanyin") keyword: String? = null,
        @Field("qingjia_time") timeRange: String? = null,
        @Field("is_jiazhang") isParent: Int
    ): Flowable<BaseResp<List<LeaveRecordItem>>>

    @GET("apiv1/Company/infos")
    fun getAgentVipStatus(): Flowable<BaseResp<List<AgentVipStatusBean>>>

    @GET("apiv1/Company/bindLists")
    fun getHeadmanList(): Flowable<BaseResp<List<AgentHeadmanInfo>>>

    @POST("apiv1/Company/applyVip")
    fun applyVip(
        @Body request: VipApplyReq
    ): Flowable<BaseResp<VipApplyResult>>

    @GET("apiv1/settled/info")
    fun getSettleInfo(): Flowable<BaseResp<List<SettleAuthBean>>>

    /**
     * The data type is nullable, so a BaseResp for a successful call may still carry no coin
     * information.
     */
    @GET("apiv1/Company/getAssignment")
    fun getAgentCoinInfo(): Flowable<BaseResp<AgentCoinInfoBean?>>

    /**
     * Several recipients travel in the single send_who string; this interface neither formats nor
     * validates it.
     */
    @FormUrlEncoded
    @POST("apiv1/Company/setAssignment")
    fun setAssignment(
        @Field("send_who") userIds: String,
        @Field("score_val") amount: Int
    ): Flowable<BaseResp<Any?>>

    /**
     * Status has no default but is nullable. Passing null drops the status query parameter, while
     * roleId is always sent.
     */
    @GET("apiv1/Company/assignmentLog")
    fun getCoinSendLog(
        @Query("role_id") roleId: Int,
        @Query("status") status: Int?
    ): Flowable<BaseResp<List<CoinSendRecordEntity>>>

    @FormUrlEncoded
    @POST("apiv1/circle/dianming")
    fun rollCall(
        @Field("bj_id") classId: Long,
        @Field("names") names: String
    ): Flowable<BaseResp<Any?>>

    /**
     * className is posted under thumb, the same key submitReview uses for its message. The server
     * reads the key, not the Kotlin parameter name.
     */
    @FormUrlEncoded
    @POST("apiv1/circle/settingInfo")
    fun updateClassSettings(
        @Field("bj_id") classId: Long,
        @Field("thumb") className: String,
        @Field("tese") classFeature: String,
        @Field("description") classIntro: String
    ): Flowable<BaseResp<Any?>>

    /**
     * The class id goes under hf_id here, whereas rollCall and updateClassSettings send it as
     * bj_id.
     */
    @FormUrlEncoded
    @POST("apiv1/circle/addStudent")
    fun addClassStudent(
        @Field("hf_id") classId: Long,
        @Field("student_name") realName: String,
        @Field("mobile") phone: String
    ): Flowable<BaseResp<Any>>

    @GET("apiv1/Company/studentNums")
    fun getClassStudents(
        @Query("bj_id") classId: Long
    ): Flowable<BaseResp<List<StudentCollectInfo>>>

    @FormUrlEncoded
    @POST("apiv1/Company/stuUseScore")
    fun useScore(
        @Field("score_val") scoreValue: Int,
        @Field("remark") remark: String
    ): Flowable<BaseResp<Any?>>

    /**
     * All selected log ids travel as one string under socre_log_ids, exactly as that key is
     * written.
     */
    @FormUrlEncoded
    @POST("apiv1/Company/doUseScore")
    fun confirmUseScore(
        @Field("socre_log_ids") scoreLogIds: String
    ): Flowable<BaseResp<Any?>>

    @FormUrlEncoded
    @POST("apiv1/circle/stuReceiveScore")
    fun receiveScore(
        @Field("msg_id") msgId: Long
    ): Flowable<BaseResp<Any?>>

    /**
     * Unlike the other list calls, page and length have no defaults, so every caller must choose
     * its own page size.
     */
    @GET("apiv1/user/getScoreLog")
    fun getScoreLog(
        @Query("page") page: Int,
        @Query("length") size: Int
    ): Flowable<BaseResp<List<DetailCoinInfoBean>>>

    @GET("apiv1/Company/statistics")
    fun getTeacherStatistics(): Flowable<BaseResp<List<TeacherCollectInfo>>>

    /**
     * Device defaults to 1 when the caller omits it; the token string is sent unchanged.
     */
    @FormUrlEncoded
    @POST("apiv1/pushs/updateDeviceToken")
    fun updatePushToken(
        @Field("device_token") deviceToken: String,
        @Field("device") device: Int = 1
    ): Flowable<BaseResp<Any>>

    /**
     * Sends the whole TeacherAuthBean as the body through the configured converter, and the data
     * comes back as a nullable String.
     */
    @POST("apiv1/settled/settledPersonal")
    fun submitTeacherAuth(
        @Body request: TeacherAuthBean
    ): Flowable<BaseResp<String?>>

    @FormUrlEncoded
    @POST("apiv1/huifang/djcx")
    fun searchFeedbackRecords(
        @Field("student_name") keyword: String
    ): Flowable<BaseResp<List<SchoolFeedbackRecordItem>>>

    /**
     * Returns StatisticsChart with no BaseResp wrapper, so the response body must map directly
     * onto that type. getShengyuanChart below works the same way.
     */
    @FormUrlEncoded
    @POST("apiv1/ucharts/apphudong")
    fun getInteractionChart(
        @Field("phone") phone: String
    ): Flowable<StatisticsChart>

    @FormUrlEncoded
    @POST("apiv1/ucharts/shengyuan")
    fun getShengyuanChart(
        @Field("phone") phone: String
    ): Flowable<StatisticsChart>

    /**
     * Also unwrapped: the whole response body must deserialize as SchoolFeedbackConfig.
     */
    @FormUrlEncoded
    @POST("apiv1/huifang/getlslist")
    fun getFeedbackConfig(
        @Field("phone") phone: String
    ): Flowable<SchoolFeedbackConfig>

    /**
     * Follows the same pattern as submitTeacherAuth: the whole bean is sent as the body and a
     * nullable String comes back.
     */
    @POST("apiv1/settled/settledCompany")
    fun submitAgentAuth(
        @Body request: AgentAuthBean
    ): Flowable<BaseResp<String?>>
}
