/*
 * Shows a role-dependent menu of business functions and routes each tap to another screen.
 * initView reveals the student, teacher and agent sections from the flags on UserSession's current
 * user. initData subscribes to clicks on each entry and ties every subscription to scopeProvider
 * through AutoDispose, so it ends with the fragment's scope. Most entries pass a screen name
 * string to CustomActivity or NoTitleActivity. The school feedback, settle and user feedback
 * entries read the session again at click time, so they follow whichever user is current then.
 */
package com.symelia.video.business

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import com.gyf.immersionbar.ImmersionBar
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.model.resp.isAgent
import com.symelia.video.model.resp.isStudent
import com.symelia.video.model.resp.isTeacher
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.common.NoTitleActivity
import com.symelia.video.ui.common.WebViewActivity
import com.uber.autodispose.AutoDispose
import org.kodein.di.Kodein

class BusinessFragment : TemplateLazyFragment() {

    companion object {
        fun newInstance(): BusinessFragment {
            return BusinessFragment()
        }
    }

    /**
     * The container is built lazily on first access and inherits the bindings of parentKodein
     * without adding any of its own.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }

    override fun initData() {
        super.initData()

        // requireView throws IllegalStateException when the fragment has no view, so these lookups
        // depend on initData running while the fragment's view exists.
        requireView().findViewById<LinearLayout>(R.id.mFuncCourseSchedule).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            CustomActivity.launch(requireActivity(), "CourseScheduleFragment")
        }

        requireView().findViewById<LinearLayout>(R.id.mFuncAskLeave).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            NoTitleActivity.launch(requireActivity(), "AskLeaveFragment")
        }

        requireView().findViewById<LinearLayout>(R.id.mFuncLeaveQuery).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            CustomActivity.launch(requireActivity(), "LeaveQueryFragment")
        }

        requireView().findViewById<LinearLayout>(R.id.mFuncAgentMap).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            CustomActivity.launch(requireActivity(), "HomeMapFragment")
        }

        requireView().findViewById<LinearLayout>(R.id.mFuncStatistics).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            CustomActivity.launch(requireActivity(), "StatisticsFragment")
        }

        // This entry opens the same screen name as mFuncStatistics.
        requireView().findViewById<LinearLayout>(R.id.mFuncStatisticsAgent).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            CustomActivity.launch(requireActivity(), "StatisticsFragment")
        }

        requireView().findViewById<LinearLayout>(R.id.mFuncAgentFunc).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            CustomActivity.launch(requireActivity(), "AgentFuncFragment")
        }

        requireView().findViewById<LinearLayout>(R.id.mFuncSchoolFeedback).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            // The branches are checked in order, so a user flagged both student and teacher gets
            // FeedbackQueryFragment. With no user info, or none of the three flags, the tap does
            // nothing.
            if (UserSession.getUserInfo()?.isStudent == true) {
                CustomActivity.launch(requireActivity(), "FeedbackQueryFragment")
            } else if (UserSession.getUserInfo()?.isAgent == true) {
                CustomActivity.launch(requireActivity(), "FeedbackQueryFragment")
            } else if (UserSession.getUserInfo()?.isTeacher == true) {
                NoTitleActivity.launch(requireActivity(), "SchoolFeedbackFragment")
            }
        }

        requireView().findViewById<LinearLayout>(R.id.mFuncSettle).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            // A null user, or a null or empty phone, shows a short toast through the application
            // context instead of opening SettleAuthFragment; for example, phone "" gives the
            // toast.
            if (UserSession.getUserInfo()?.phone.isNullOrEmpty()) {
                Toast.makeText(BaseApplication.instance, "请先绑定有效的手机号码", Toast.LENGTH_SHORT).show()
            } else {
                CustomActivity.launch(requireActivity(), "SettleAuthFragment")
            }
        }

        requireView().findViewById<LinearLayout>(R.id.mFuncUserFeedback).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            // The session token is read at click time and placed in the query of the page address,
            // which goes through WebViewActivity.h5Url and opens under the feedback title string.
            WebViewActivity.start(requireActivity(), resources.getString(R.string.setting_item_feedback), WebViewActivity.h5Url("https://portal.example/h5/feedback?token=${UserSession.getUserInfo()?.token}"))
        }
    }

    override fun initView() {
        super.initView()

        // Each section is checked on its own, so a user with several role flags sees several
        // sections, and a null user hides all three.
        if (UserSession.getUserInfo()?.isStudent == true) {
            requireView().findViewById<LinearLayout>(R.id.mStudentFunc).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.mStudentFunc).visibility = View.GONE
        }

        if (UserSession.getUserInfo()?.isTeacher == true) {
            requireView().findViewById<LinearLayout>(R.id.mTeacherFunc).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.mTeacherFunc).visibility = View.GONE
        }

        if (UserSession.getUserInfo()?.isAgent == true) {
            requireView().findViewById<LinearLayout>(R.id.mAgentFunc).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.mAgentFunc).visibility = View.GONE
        }
    }

    override fun initImmersionBar() {
        // Binds ImmersionBar to this fragment and uses mTitleView as the title bar, so the header
        // is laid out against the status bar.
        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .init()
    }

    override fun getLayoutId(): Int = R.layout.fragment_business

}
