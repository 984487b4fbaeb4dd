/*
 * Shows a task-center screen with the user's profile summary and five credit tasks, each with a
 * reward text and a state button. The fragment gets its ViewModel from a Kodein container,
 * subscribes to the ViewModel's state stream in initData and draws each emitted state in
 * onNewState. Fetches are requested from initListener, again with true on every onResume, and from
 * the retry view. Task buttons either post a ChangeTabEvent over RxBus and finish the hosting
 * activity, or open another screen. Every Rx subscription is bound to scopeProvider through
 * AutoDispose, so it is disposed with the fragment's scope.
 */
package com.symelia.video.task.center

import app.core.RxSchedulers
import android.view.View
import android.widget.Toast
import app.fragment.TemplateLazyFragment
import app.core.AppSchedulers
import app.rx.throttledClicks
import com.blankj.rxbus.RxBus
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.request.RequestOptions
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.event.ChangeTabEvent
import com.symelia.video.error.ApiError
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.publish.category.VideoCategoryActivity
import com.uber.autodispose.AutoDispose.autoDisposable
import kotlinx.android.synthetic.main.fragment_task_center.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class TaskCenterFragment : TemplateLazyFragment() {

    companion object {}

    override fun getLayoutId(): Int = R.layout.fragment_task_center

    /**
     * Built lazily on first access; it extends parentKodein so parent bindings resolve here, and
     * it imports module, which together with the parent must provide the TaskCenterViewModel
     * binding that mViewModel asks for.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(module)
    }

    /**
     * Resolved from kodein through instance(), so the container above is built when this is first
     * read.
     */
    private val mViewModel: TaskCenterViewModel by instance()

    override fun initListener() {
        super.initListener()
        // Requests tasks with the no-argument form; onResume and the retry view also trigger
        // fetches.
        mViewModel.fetchTasks()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a screen opened below refreshes the task states.
        mViewModel.fetchTasks(true)
    }

    override fun initData() {
        super.initData()
        // States are moved onto RxSchedulers.ui before onNewState, because onNewState changes
        // views.
        mViewModel
            .observeState()
            .observeOn(RxSchedulers.ui)
            .`as`(autoDisposable(scopeProvider))
            .subscribe(::onNewState)

        // throttledClicks drops rapid repeat taps; activity!! throws if the fragment is no longer
        // attached when the click arrives.
        task_share_friends_state.throttledClicks().observeOn(AppSchedulers.mainScheduler)
            .`as`(autoDisposable(scopeProvider))
            .subscribe {
                // Tab index 0 is used by the friends share, moments share and first comment tasks;
                // the event is posted before the activity finishes.
                RxBus.getDefault().post(ChangeTabEvent(0))
                activity!!.finish()
            }

        task_share_moments_state.throttledClicks().observeOn(AppSchedulers.mainScheduler)
            .`as`(autoDisposable(scopeProvider))
            .subscribe {
                RxBus.getDefault().post(ChangeTabEvent(0))
                activity!!.finish()
            }

        task_first_comment_state.throttledClicks().observeOn(AppSchedulers.mainScheduler)
            .`as`(autoDisposable(scopeProvider))
            .subscribe {
                RxBus.getDefault().post(ChangeTabEvent(0))
                activity!!.finish()
            }


        // Unlike the three tasks above, this one switches to tab index 2.
        task_first_follow_state.throttledClicks().observeOn(AppSchedulers.mainScheduler)
            .`as`(autoDisposable(scopeProvider))
            .subscribe {
                RxBus.getDefault().post(ChangeTabEvent(2))
                activity!!.finish()
            }


        task_daily_record_state.throttledClicks().observeOn(AppSchedulers.mainScheduler)
            .`as`(autoDisposable(scopeProvider))
            .subscribe {
                // Opens the category screen with a null second argument, then closes the task
                // center.
                VideoCategoryActivity.start(activity!!, null)
                activity!!.finish()
            }

        // Not throttled like the buttons; each tap calls fetchTasks() again.
        state_view.setOnRetryClickListener {
            mViewModel.fetchTasks()
        }

        mIvTaskCenter.throttledClicks().observeOn(AppSchedulers.mainScheduler)
            .`as`(autoDisposable(scopeProvider))
            .subscribe {
                // Opens the rules screen by passing a fragment name string; the task center is not
                // finished, so it resumes and fetches again afterwards.
                CustomActivity.launch(activity!!, "CreditRulesFragment")
            }

    }

    /**
     * Order matters: the loading flag picks loading or content, an error then switches to retry,
     * and non-null taskData finally switches back to content. Example: isLoading false, throwable
     * set and taskData present ends on content, and a toast is still shown if the message is not
     * null.
     */
    private fun onNewState(state: TaskCenterViewState) {
        val loading = state.isLoading
        if (loading) {
            state_view.showLoading()
        } else {
            state_view.showContent()
        }

        val throwable = state.throwable
        if (throwable != null) {
            state_view.showRetry()
            // ApiError.ErrorText carries its own text; other throwables fall back to localizedMessage.
            // With a null message no toast appears, but the retry view still does.
            val message = if (throwable is ApiError.ErrorText) throwable.text else throwable.localizedMessage
            if (message != null) {
                Toast.makeText(BaseApplication.instance, message, Toast.LENGTH_SHORT).show()
            }
        }

        state.taskData?.let { taskData ->
            state_view.showContent()
            //头像
            ImageLoader.with(this)
                .load(taskData.user_data.avatar_url.toImageUrl())
                .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_avatar).circleCrop())
                .into(civ_avatar)
            // The credit line formats score into task_center_latest_credit.
            mTvNickName.text = taskData.user_data.nickname
            mTvCredit.text = resources.getString(
                R.string.task_center_latest_credit,
                taskData.user_data.score
            )
            mIvGender.apply {
                // sex 1 shows the male icon and 2 the female icon; any other value, such as 0,
                // hides the icon.
                when (taskData.user_data.sex) {
                    1 -> {
                        setImageResource(R.drawable.ic_gender_male)
                        visibility = View.VISIBLE
                    }
                    2 -> {
                        setImageResource(R.drawable.ic_gender_female)
                        visibility = View.VISIBLE
                    }
                    else -> visibility = View.GONE
                }
            }


            //分享给好友
            task_share_friends_credit.text =
                resources.getString(
                    R.string.task_credit_gain_at_most,
                    taskData.assignment.first_share_friends
                )

            // The button is enabled only while the task is unfinished, and its text is chosen from
            // that same flag; a disabled view receives no clicks, so a finished task cannot
            // trigger the navigation set up in initData.
            task_share_friends_state.isEnabled = !taskData.user_result.first_share_friends
            if (task_share_friends_state.isEnabled) {
                task_share_friends_state.text = resources.getString(R.string.task_state_undone)
            } else {
                task_share_friends_state.text = resources.getString(R.string.task_state_finished)
            }

            //分享到朋友圈
            task_share_moments_credit.text =
                resources.getString(
                    R.string.task_credit_gain_at_most,
                    taskData.assignment.first_share_friends_round
                )

            // Same rule as above, driven by the first_share_friends_round flags.
            task_share_moments_state.isEnabled = !taskData.user_result.first_share_friends_round
            if (task_share_moments_state.isEnabled) {
                task_share_moments_state.text = resources.getString(R.string.task_state_undone)
            } else {
                task_share_moments_state.text = resources.getString(R.string.task_state_finished)
            }


            //首次评论
            task_first_comment_credit.text = resources.getString(
                R.string.task_credit_gain_at_most, taskData.assignment.first_comment
            )

            // Same enable-and-text rule, driven by first_comment.
            task_first_comment_state.isEnabled = !taskData.user_result.first_comment
            if (task_first_comment_state.isEnabled) {
                task_first_comment_state.text = resources.getString(R.string.task_state_undone)
            } else {
                task_first_comment_state.text = resources.getString(R.string.task_state_finished)
            }

            //首次关注
            task_first_follow_credit.text = resources.getString(
                R.string.task_credit_gain_at_most, taskData.assignment.first_focus
            )

            // Same rule, driven by first_focus; the assignment and result fields share these
            // names.
            task_first_follow_state.isEnabled = !taskData.user_result.first_focus
            if (task_first_follow_state.isEnabled) {
                task_first_follow_state.text = resources.getString(R.string.task_state_undone)
            } else {
                task_first_follow_state.text = resources.getString(R.string.task_state_finished)
            }

            //每日拍摄
            task_daily_record_credit.text =
                resources.getString(
                    R.string.task_credit_gain_normal,
                    taskData.assignment.everyday_take_video
                )

            // Same rule; unlike the other four tasks, the reward text uses task_credit_gain_normal
            // instead of task_credit_gain_at_most.
            task_daily_record_state.isEnabled = !taskData.user_result.everyday_take_video
            if (task_daily_record_state.isEnabled) {
                task_daily_record_state.text = resources.getString(R.string.task_state_undone)
            } else {
                task_daily_record_state.text = resources.getString(R.string.task_state_finished)
            }
        }
    }
}
