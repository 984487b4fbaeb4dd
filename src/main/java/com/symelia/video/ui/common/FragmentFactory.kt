/*
 * Maps a string tag to a newly built screen fragment and the title to show for it, for hosts that
 * choose a page by name. The single entry point matches the tag against a fixed set of literals.
 * It forwards whichever of the id, name and bundle arguments that page takes, and reads the title
 * from string resources through the given context. The pair comes back as a FragmentWrapper. A tag
 * that matches nothing does not fail; it yields the login page instead.
 */
package com.symelia.video.ui.common

import android.content.Context
import android.os.Bundle
import com.symelia.video.R
import com.symelia.video.feedback.query.FeedbackQueryFragment
import com.symelia.video.schoolfeedback.SchoolFeedbackRecordFragment
import com.symelia.video.askleave.AskLeaveFragment
import com.symelia.video.askleave.LeaveApplyFragment
import com.symelia.video.askleave.LeaveQueryFragment
import com.symelia.video.schedule.CourseScheduleFragment
import com.symelia.video.statistics.StatisticsFragment
import com.symelia.video.feature.list.FeatureListFragment
import com.symelia.video.feature.detail.FeaturePublishFragment
import com.symelia.video.hire.HireListFragment
import com.symelia.video.hire.detail.HireDetailFragment
import com.symelia.video.home.CompanyMapFragment
import com.symelia.video.integration.IntegrationListFragment
import com.symelia.video.integration.detail.IntegrationDetailFragment
import com.symelia.video.classes.ClassesFragment
import com.symelia.video.classshare.intro.ClassIntroFragment
import com.symelia.video.classes.sign.ClassSignFragment
import com.symelia.video.message.StarMessageFragment
import com.symelia.video.collect.viewmodel.MineVideoFragment
import com.symelia.video.home.notelist.HomeNoteListFragment
import com.symelia.video.module.privacy.recent.PrivacyRecentlyFragment
import com.symelia.video.setting.SettingFragment
import com.symelia.video.ui.about.AboutUsFragment
import com.symelia.video.agentcoin.AgentCoinFragment
import com.symelia.video.agentcoin.CoinTransferRecordFragment
import com.symelia.video.agentcollect.AgentCollectFragment
import com.symelia.video.coinexchange.CoinExchangeFragment
import com.symelia.video.coinexchange.CoinExchangeRecordFragment
import com.symelia.video.agent.func.AgentFuncFragment
import com.symelia.video.agent.leader.AgentLeaderBindFragment
import com.symelia.video.agentcoin2.AgentCoinSendFragment
import com.symelia.video.agentcoin2.AgentCoinSendRecordFragment
import com.symelia.video.collect.viewmodel2.StudentCollectFragment
import com.symelia.video.agent.vip.AgentVipFragment
import com.symelia.video.ui.setting.push.PushConfigFragment
import com.symelia.video.settleauth.SettleAuthFragment
import com.symelia.video.task.center.TaskCenterFragment
import com.symelia.video.credit.rules.CreditRulesFragment
import com.symelia.video.ui.business.feedback.submit.SchoolFeedbackFragment
import com.symelia.video.ui.login.LoginFragment
import com.symelia.video.ui.mine.classes.detail.ClassesDetailFragment
import com.symelia.video.ui.mine.classes.detail.member.MemberFragment
import com.symelia.video.ui.mine.user.CoinRecordFragment
import com.symelia.video.ui.publish.note.NotePublishScreen

object FragmentFactory {

    /**
     *  创建子页面
     *
     *  @param tag 子页面标签
     *  @param id 参数1
     *  @param defaultTitle 参数2
     * */
    @JvmStatic
    fun createFragment(context: Context, tag: String, id: Long?, defaultTitle: String?, name: String?, bundle: Bundle?): FragmentWrapper {
        // Tags are compared as exact, case-sensitive strings, and some differ from the class they
        // create: "FeatureDetailFragment" builds FeaturePublishFragment, "LeaveRecordFragment"
        // builds LeaveApplyFragment and "HomeNotePublishFragment" builds HomeNoteListFragment, so
        // callers must pass the tag rather than the class name. Only the ClassesFragment and
        // StudentCollectFragment branches let defaultTitle replace the resource title; with
        // "ClassesFragment", a null defaultTitle gives title_text_class_list while "Grade 3" gives
        // "Grade 3". Only ClassesFragment reads name, turning null into an empty string. The Star,
        // Comment and Privacy tags all build StarMessageFragment and differ only in the integer
        // passed after id.
        when (tag) {
            "FeatureListFragment" -> return FragmentWrapper(
                FeatureListFragment.newInstance(),
                context.resources.getString(R.string.title_text_feature_list)
            )
            "FeatureDetailFragment" -> return FragmentWrapper(
                FeaturePublishFragment.newInstance(bundle),
                context.resources.getString(R.string.title_text_feature_detail)
            )
            "ClassesFragment" -> return FragmentWrapper(
                ClassesFragment.newInstance(name ?:""),
                defaultTitle ?: context.resources.getString(R.string.title_text_class_list)
            )
            "AgentFuncFragment" -> return FragmentWrapper(
                AgentFuncFragment.newInstance(),
                context.resources.getString(R.string.title_text_agent_func)
            )
            "PrivacyFragment" -> return FragmentWrapper(
                StarMessageFragment.newInstance(id, 3),
                context.resources.getString(R.string.tab_title_privacy)
            )
            "PrivacyRecentlyFragment" -> return FragmentWrapper(
                PrivacyRecentlyFragment.newInstance(),
                context.resources.getString(R.string.tab_title_privacy)
            )
            "StarFragment" -> return FragmentWrapper(
                StarMessageFragment.newInstance(id, 1),
                context.resources.getString(R.string.tab_title_star)
            )
            "CommentFragment" -> return FragmentWrapper(
                StarMessageFragment.newInstance(id, 2),
                context.resources.getString(R.string.tab_title_comment)
            )
            "MineVideoFragmentStatus" -> return FragmentWrapper(
                MineVideoFragment.newInstance(id, 5),
                context.resources.getString(R.string.message_tab_status)
            )
            "TaskCenterFragment" -> return FragmentWrapper(
                TaskCenterFragment(),
                context.resources.getString(R.string.tab_title_task_center)
            )
            "CreditRecordFragment" -> return FragmentWrapper(
                CoinRecordFragment.newInstance(),
                context.resources.getString(R.string.title_text_coin_record)
            )
            "CreditRulesFragment" -> return FragmentWrapper(
                CreditRulesFragment.newInstance(),
                context.resources.getString(R.string.title_text_credit_rule)
            )
            "CoinExchangeFragment" -> return FragmentWrapper(
                CoinExchangeFragment.create(),
                context.resources.getString(R.string.title_text_coin_apply)
            )
            "CoinExchangeRecordFragment" -> return FragmentWrapper(
                CoinExchangeRecordFragment.createFragment(),
                context.resources.getString(R.string.title_text_exchange_record)
            )
            "AgentCoinFragment" -> return FragmentWrapper(
                AgentCoinFragment.newInstance(),
                context.resources.getString(R.string.title_text_agent_coin)
            )
            "AgentCoinSendFragment" -> return FragmentWrapper(
                AgentCoinSendFragment.newInstance(),
                context.resources.getString(R.string.title_text_agent_coin_send)
            )
            "CoinSendRecordFragment" -> return FragmentWrapper(
                AgentCoinSendRecordFragment.newInstance(),
                context.resources.getString(R.string.title_text_agent_coin_send_record)
            )
            "AskLeaveFragment" -> return FragmentWrapper(
                AskLeaveFragment.newInstance(bundle),
                context.resources.getString(R.string.business_func_leave_apply)
            )
            "LeaveQueryFragment" -> return FragmentWrapper(
                LeaveQueryFragment.newInstance(bundle),
                context.resources.getString(R.string.business_func_leave_query)
            )
            "LeaveRecordFragment" -> return FragmentWrapper(
                LeaveApplyFragment.newInstance(),
                context.resources.getString(R.string.title_text_record_leave_apply)
            )
            "CoinTransferRecordFragment" -> return FragmentWrapper(
                CoinTransferRecordFragment.newInstance(),
                context.resources.getString(R.string.title_text_transfer_record)
            )
            "AgentLeaderFragment" -> return FragmentWrapper(
                AgentLeaderBindFragment.create(),
                context.resources.getString(R.string.title_text_agent_leader)
            )
            "ClassIntroFragment" -> return FragmentWrapper(
                ClassIntroFragment.newInstance(id),
                context.resources.getString(R.string.title_text_update_class_share)
            )
            "StudentCollectFragment" -> return FragmentWrapper(
                StudentCollectFragment.newInstance(id),
                defaultTitle ?: context.resources.getString(R.string.title_text_interact_student)
            )
            "AgentCollectFragment" -> return FragmentWrapper(
                AgentCollectFragment.newInstance(),
                context.resources.getString(R.string.title_text_agent_collect)
            )
            "ClassSignFragment" -> return FragmentWrapper(
                ClassSignFragment.newInstance(id),
                context.resources.getString(R.string.title_text_class_sign)
            )

            "CourseScheduleFragment" -> return FragmentWrapper(
                CourseScheduleFragment.newInstance(),
                context.resources.getString(R.string.text_business_course_schedule)
            )
            "StatisticsFragment" -> return FragmentWrapper(
                StatisticsFragment.newInstance(),
                context.resources.getString(R.string.text_business_statistics)
            )

            //*********************家校反馈*********************
            "SchoolFeedbackFragment" -> return FragmentWrapper(
                SchoolFeedbackFragment.newInstance(),
                context.resources.getString(R.string.text_business_school_feedback)
            )
            "FeedbackQueryFragment" -> return FragmentWrapper(
                FeedbackQueryFragment.newInstance(),
                context.resources.getString(R.string.text_business_school_feedback)
            )
            "FeedbackRecordFragment" -> return FragmentWrapper(
                SchoolFeedbackRecordFragment.create(),
                context.resources.getString(R.string.title_text_record_school_feedback)
            )

            "HomeMapFragment" -> return FragmentWrapper(
                CompanyMapFragment.newInstance(),
                context.resources.getString(R.string.mine_tab_agent_map)
            )

            "HireListFragment" -> return FragmentWrapper(
                HireListFragment.newInstance(),
                context.resources.getString(R.string.title_text_hire_list)
            )
            "HireDetailFragment" -> return FragmentWrapper(
                HireDetailFragment.newInstance(bundle),
                context.resources.getString(R.string.title_text_hire_detail)
            )

            //*********************设置*********************
            "SettingFragment" -> return FragmentWrapper(
                SettingFragment(),
                context.resources.getString(R.string.text_word_setting)
            )
            "PushConfigFragment" -> return FragmentWrapper(
                PushConfigFragment(),
                context.resources.getString(R.string.setting_item_push_manage)
            )
            "AboutUsFragment" -> return FragmentWrapper(
                AboutUsFragment(),
                context.resources.getString(R.string.setting_item_about_us)
            )
            "SettleAuthFragment" -> return FragmentWrapper(
                SettleAuthFragment.newInstance(),
                context.resources.getString(R.string.setting_item_settle_auth)
            )

            "IntegrationListFragment" -> return FragmentWrapper(
                IntegrationListFragment.newInstance(),
                context.resources.getString(R.string.setting_item_agent_integration)
            )
            "IntegrationDetailFragment" -> return FragmentWrapper(
                IntegrationDetailFragment.newInstance(bundle),
                context.resources.getString(R.string.setting_item_agent_integration_detail)
            )
            "AgentVIPFragment" -> return FragmentWrapper(
                AgentVipFragment.newInstance(),
                context.resources.getString(R.string.title_text_agent_vip)
            )

            "HomeNotePublishFragment" -> return FragmentWrapper(
                HomeNoteListFragment.newInstance(),
                context.resources.getString(R.string.tab_title_note)
            )
            "NotePublishFragment" -> return FragmentWrapper(
                NotePublishScreen.newInstance(),
                context.resources.getString(R.string.title_text_publish_note)
            )

            //*********************班级圈*********************
            "ClassesDetailFragment" -> return FragmentWrapper(
                ClassesDetailFragment.newInstance(id),
                context.resources.getString(R.string.classes_detail_title)
            )
            "MemberFragment" -> return FragmentWrapper(
                MemberFragment.newInstance(bundle),
                context.resources.getString(R.string.circle_setting_title)
            )
        }
        // Reached for any tag the when above does not match, such as an empty, misspelled or
        // differently cased string. In that case a wrong tag opens the login screen under the
        // login title instead of throwing. Every branch above returns directly, so a new branch
        // that forgot to return would also fall through to this line.
        return FragmentWrapper(LoginFragment(), context.resources.getString(R.string.activity_login_login))
    }

}
