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

import h.a.f_2
import h.a.m_2

import p.z

import v.z.e_2
import v.z.l_2
import v.z.o_2
import v.z.p_2
import v.z.q_2
import v.z.t_2

/**
 * 用户与通用相关接口。
 *
 * 该接口覆盖登录、用户资料、关注收藏、考勤课程、积分任务、VIP 代理等大量业务。
 * 通过 Retrofit 注解把服务端接口转换成网络请求。
 */
interface AppApi {

    /**
     * Sends the whole LoginRequest as the body, whereas loginByPhone sends phone and code as two
     * separate fields.
     */
    @o_2("api/login")
    fun login(
        @v.z.a request: LoginRequest
    ): f_2<BaseResp<UserInfo>>

    /**
     * Returns m_2 rather than the f_2 used by login, so callers of the two login routes handle
     * different result types.
     */
    @o_2("api/login/phone")
    @e_2
    fun loginByPhone(
        @v.z.c_2("phone") phone: String,
        @v.z.c_2("code") code: String
    ): m_2<BaseResp<UserInfo>>

    @v.z.f_2("api/user/phone/code")
    fun requestCode(
        @t_2("phone") phone: String
    ): f_2<BaseResp<Any?>>

    /**
     * Same path and query as requestLoginCode. Only the declared result type differs (f_2 here,
     * m_2 there), so choose the one that matches the caller's chain.
     */
    @v.z.f_2("api/user/phone/codeNoLogin")
    fun requestCodeNoLogin(
        @t_2("phone") phone: String
    ): f_2<BaseResp<Any?>>

    @v.z.f_2("api/user/phone/codeNoLogin")
    fun requestLoginCode(
        @t_2("phone") phone: String
    ): m_2<BaseResp<Any?>>

    @e_2
    @o_2("api/user/phone/bind")
    fun bindPhone(
        @v.z.c_2("phone") phone: String,
        @v.z.c_2("code") code: String
    ): f_2<BaseResp<String?>>

    @e_2
    @o_2("apiv1/Company/leader")
    fun bindLeader(
        @v.z.c_2("phone") phone: String,
        @v.z.c_2("code") code: String,
        @v.z.c_2("school_ewm") schoolCode: String,
        @v.z.c_2("teacher_ewm") teacherCode: String
    ): f_2<BaseResp<List<Any?>>>

    /**
     * Every field, token included, is a non-null parameter, so each update must pass all nine
     * values even when only one changes.
     */
    @p_2("api/user")
    @e_2
    fun updateUserProfile(
        @v.z.c_2("token") token: String,
        @v.z.c_2("nickname") nickname: String,
        @v.z.c_2("avatar_url") avatarUrl: String,
        @v.z.c_2("sex") sex: Int,
        @v.z.c_2("province") province: String,
        @v.z.c_2("city") city: String,
        @v.z.c_2("wechat") wechat: String,
        @v.z.c_2("phone") phone: String,
        @v.z.c_2("personal_intro") personalIntro: String
    ): f_2<BaseResp<Any?>>

    @l_2
    @o_2("api/upload/img")
    fun uploadImage(
        @q_2 file: z.c_2
    ): f_2<BaseResp<Any?>>

    /**
     * Shares the api/user path with getUserInfo. This one sends user_id to look up a given user,
     * while getUserInfo sends version_code instead.
     */
    @v.z.f_2("api/user")
    fun getUserProfile(
        @t_2("user_id") userId: Long
    ): f_2<BaseResp<UserProfile>>

    /**
     * When omitted, version_code is sent as 139.
     */
    @v.z.f_2("api/user")
    fun getUserInfo(
        @t_2("version_code") versionCode: Int = 139
    ): f_2<BaseResp<UserProfile>>

    @v.z.f_2("api/user/assignment")
    fun getAssignment(): f_2<BaseResp<TaskData>>

    /**
     * length defaults to Int.MAX_VALUE - 1 (2147483646), so a call with defaults asks for page 1
     * sized to hold every item at once. The same default recurs on the list calls below.
     */
    @v.z.f_2("api/user/fans")
    fun getFollowerInfo(
        @t_2("user_id") userId: Long,
        @t_2("page") page: Int = 1,
        @t_2("length") length: Int = Int.MAX_VALUE - 1
    ): f_2<BaseResp<List<FollowInfo>>>

    @v.z.f_2("api/user/focus")
    fun getFollowingInfo(
        @t_2("user_id") userId: Long,
        @t_2("page") page: Int = 1,
        @t_2("length") length: Int = Int.MAX_VALUE - 1
    ): f_2<BaseResp<List<FollowInfo>>>

    /**
     * Shares the api/user/focus path with getFollowingInfo. The two differ by annotation, and this
     * one sends user_id as a field rather than a query.
     */
    @e_2
    @o_2("api/user/focus")
    fun followUser(
        @v.z.c_2("user_id") userId: Long
    ): f_2<BaseResp<Int?>>

    /**
     * Same path as VideoApi.searchVideo. Type 1 here versus 2 there picks the result kind, and the
     * reply is parsed as UserSearchInfo, so changing type without the return type would mis-parse
     * it.
     */
    @v.z.f_2("api/search")
    fun searchUser(
        @t_2("search") keyword: String,
        @t_2("page") page: Int = 1,
        @t_2("type") type: Int = 1,
        @t_2("length") length: Int = Int.MAX_VALUE - 1
    ): f_2<BaseResp<List<UserSearchInfo>>>

    @e_2
    @o_2("api/student/getKeJihua")
    fun getCourseSchedule(
        @v.z.c_2("riqi") date: String
    ): f_2<BaseResp<List<CourseScheduleItem>>>

    @e_2
    @o_2("apiv1/huifang/dohf")
    fun submitReview(
        @v.z.c_2("thumb") message: String,
        @v.z.c_2("student_list") selectedStudents: String
    ): f_2<BaseResp<Any?>>

    @e_2
    @o_2("apiv1/Note/send")
    fun publishNote(
        @v.z.c_2("note_book") content: String,
        @v.z.c_2("images") imageUrl: String,
        @v.z.c_2("is_open") isOpen: String
    ): f_2<BaseResp<List<Any?>>>

    @v.z.f_2("apiv1/Note/lists")
    fun getNoteList(
        @t_2("uid") userId: Long,
        @t_2("page") page: Int = 1,
        @t_2("length") length: Int = Int.MAX_VALUE - 1
    ): f_2<BaseResp<List<StudyNoteBean>>>

    @v.z.f_2("apiv1/Note/fucList")
    fun getFollowingNoteList(
        @t_2("page") page: Int = 1,
        @t_2("length") length: Int = Int.MAX_VALUE - 1
    ): f_2<BaseResp<List<StudyNoteBean>>>

    /**
     * The reply is parsed straight into a list, not wrapped in BaseResp, so there is no status to
     * check before reading the items.
     */
    @v.z.f_2("apiv1/config/getMenuToHtml")
    fun getDynamicMenu(): f_2<List<DynamicMenuDataItem>>

    @e_2
    @o_2("apiv1/Note/zan")
    fun likeNote(
        @v.z.c_2("note_id") noteId: Long,
        @v.z.c_2("is_zan") isZan: Int
    ): f_2<BaseResp<List<Any?>>>

    @v.z.f_2("api/config/startPage")
    fun getStartPage(): f_2<BaseResp<String>>

    @o_2("apiv1/student/getCircle")
    fun getLeaveCircles(): f_2<BaseResp<List<LeaveCircleItem>>>

    @o_2("apiv1/student/addJia")
    fun submitLeave(
        @v.z.a request: SubmitLeaveReq
    ): f_2<BaseResp<Any?>>

    /**
     * Only isParent lacks a default and must always be supplied. The three filters default to
     * null.
     */
    @e_2
    @o_2("apiv1/student/selectJia")
    fun getLeaveRecordList(
        @v.z.c_2("class_id") classId: Long? = null,
        @v.z.c_2("yuanyin") keyword: String? = null,
        @v.z.c_2("qingjia_time") timeRange: String? = null,
        @v.z.c_2("is_jiazhang") isParent: Int
    ): f_2<BaseResp<List<LeaveRecordItem>>>

    @v.z.f_2("apiv1/Company/infos")
    fun getAgentVipStatus(): f_2<BaseResp<List<AgentVipStatusBean>>>

    @v.z.f_2("apiv1/Company/bindLists")
    fun getHeadmanList(): f_2<BaseResp<List<AgentHeadmanInfo>>>

    @o_2("apiv1/Company/applyVip")
    fun applyVip(
        @v.z.a request: VipApplyReq
    ): f_2<BaseResp<VipApplyResult>>

    @v.z.f_2("apiv1/settled/info")
    fun getSettleInfo(): f_2<BaseResp<List<SettleAuthBean>>>

    @v.z.f_2("apiv1/Company/getAssignment")
    fun getAgentCoinInfo(): f_2<BaseResp<AgentCoinInfoBean?>>

    @e_2
    @o_2("apiv1/Company/setAssignment")
    fun setAssignment(
        @v.z.c_2("send_who") userIds: String,
        @v.z.c_2("score_val") amount: Int
    ): f_2<BaseResp<Any?>>

    /**
     * status is nullable but has no default, so every caller states it, null included.
     */
    @v.z.f_2("apiv1/Company/assignmentLog")
    fun getCoinSendLog(
        @t_2("role_id") roleId: Int,
        @t_2("status") status: Int?
    ): f_2<BaseResp<List<CoinSendRecordEntity>>>

    @e_2
    @o_2("apiv1/circle/dianming")
    fun rollCall(
        @v.z.c_2("bj_id") classId: Long,
        @v.z.c_2("names") names: String
    ): f_2<BaseResp<Any?>>

    @e_2
    @o_2("apiv1/circle/settingInfo")
    fun updateClassSettings(
        @v.z.c_2("bj_id") classId: Long,
        @v.z.c_2("thumb") className: String,
        @v.z.c_2("tese") classFeature: String,
        @v.z.c_2("description") classIntro: String
    ): f_2<BaseResp<Any?>>

    @e_2
    @o_2("apiv1/circle/addStudent")
    fun addClassStudent(
        @v.z.c_2("hf_id") classId: Long,
        @v.z.c_2("student_name") realName: String,
        @v.z.c_2("mobile") phone: String
    ): f_2<BaseResp<Any?>>

    @v.z.f_2("apiv1/Company/studentNums")
    fun getClassStudents(
        @t_2("bj_id") classId: Long
    ): f_2<BaseResp<List<StudentCollectInfo>>>

    @e_2
    @o_2("apiv1/Company/stuUseScore")
    fun useScore(
        @v.z.c_2("score_val") scoreValue: Int,
        @v.z.c_2("remark") remark: String
    ): f_2<BaseResp<Any?>>

    @e_2
    @o_2("apiv1/Company/doUseScore")
    fun confirmUseScore(
        @v.z.c_2("socre_log_ids") scoreLogIds: String
    ): f_2<BaseResp<Any?>>

    @e_2
    @o_2("apiv1/circle/stuReceiveScore")
    fun receiveScore(
        @v.z.c_2("msg_id") msgId: Long
    ): f_2<BaseResp<Any?>>

    /**
     * Unlike the other list calls, page and length have no defaults here, so the caller sizes
     * every page.
     */
    @v.z.f_2("apiv1/user/getScoreLog")
    fun getScoreLog(
        @t_2("page") page: Int,
        @t_2("length") size: Int
    ): f_2<BaseResp<List<DetailCoinInfoBean>>>

    @v.z.f_2("apiv1/Company/statistics")
    fun getTeacherStatistics(): f_2<BaseResp<List<TeacherCollectInfo>>>

    /**
     * When omitted, device is sent as 1.
     */
    @e_2
    @o_2("apiv1/pushs/updateDeviceToken")
    fun updatePushToken(
        @v.z.c_2("device_token") deviceToken: String,
        @v.z.c_2("device") device: Int = 1
    ): f_2<BaseResp<Any?>>

    @o_2("apiv1/settled/settledPersonal")
    fun submitTeacherAuth(
        @v.z.a request: TeacherAuthBean
    ): f_2<BaseResp<String?>>

    @e_2
    @o_2("apiv1/huifang/djcx")
    fun searchFeedbackRecords(
        @v.z.c_2("student_name") keyword: String
    ): f_2<BaseResp<List<SchoolFeedbackRecordItem>>>

    /**
     * Like getShengyuanChart and getFeedbackConfig, the reply is parsed directly into its bean
     * without a BaseResp wrapper.
     */
    @e_2
    @o_2("apiv1/ucharts/apphudong")
    fun getInteractionChart(
        @v.z.c_2("phone") phone: String
    ): f_2<StatisticsChart>

    @e_2
    @o_2("apiv1/ucharts/shengyuan")
    fun getShengyuanChart(
        @v.z.c_2("phone") phone: String
    ): f_2<StatisticsChart>

    @e_2
    @o_2("apiv1/huifang/getlslist")
    fun getFeedbackConfig(
        @v.z.c_2("phone") phone: String
    ): f_2<SchoolFeedbackConfig>

    @o_2("apiv1/settled/settledCompany")
    fun submitAgentAuth(
        @v.z.a request: AgentAuthBean
    ): f_2<BaseResp<String?>>
}
