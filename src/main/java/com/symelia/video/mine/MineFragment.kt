/*
 * Shows a user's profile page, either the signed-in user's own page or another user's, with a
 * header of counts and badges above four swipeable tabs of content lists. initView reads the user
 * id from the fragment arguments, builds the tab fragments and pager, and leaves the StateView
 * loading; loadUserInfo on the injected MineViewModel is then called on every resume and whenever
 * the fragment becomes visible. The view model emits MineViewState values that renderState applies
 * on the main thread, and an EmptyState event makes updateProfileUi redraw the header and tab
 * titles from viewModel.userProfile. Which buttons, tabs and guides appear depends on whether the
 * profile's id matches the signed-in user from UserSession.
 */
package com.symelia.video.mine

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.github.nukc.stateview.StateView
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.common.toImageUrl
import com.symelia.video.error.ApiError
import com.symelia.video.ext.loadRoundCornerHeadIcon
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.common.NoTitleActivity
import com.symelia.video.ui.message.chat.ChatActivity
import com.symelia.video.ui.mine.follow.FollowActivity
import com.symelia.video.notelist.NoteListFragment
import com.symelia.video.collect.viewmodel.MineVideoFragment
import com.symelia.video.ui.publish.category.VideoCategoryActivity
import com.uber.autodispose.AutoDispose

import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import app.core.AppSchedulers
import timber.log.Timber

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MineFragment : TemplateLazyFragment() {

    /**
     * Returning true reports the long press as consumed, so the view does no further long-click
     * handling; a single stateless object is shared for this.
     */
    object LongClickConsumer : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            return true
        }
    }


    // 业务交互 ViewModel
    private val viewModel by instance<MineViewModel>()

    // loading 控件
    private val loadingView by instance<KProgressHUD>()
    /**
     * Tab titles read by the navigator adapter; updateProfileUi clears and refills them, so their
     * order must match the order of fragments.
     */
    private val titles by instance<ArrayList<String>>()
    /**
     * Pages in tab order, filled once in initView: 0 is a type 1 MineVideoFragment, 1 a
     * NoteListFragment, 2 a type 2 MineVideoFragment on the own page or type 4 otherwise, 3 a type
     * 3 MineVideoFragment.
     */
    private val fragments = ArrayList<androidx.fragment.app.Fragment>()
    /**
     * Set only by initPager, which runs only when a user id was found, as is navigator below.
     */
    private lateinit var pagerAdapter: app.adapter.FragmentListPagerAdapter
    private lateinit var navigator: CommonNavigator
    /**
     * Assigned in initView before any state is rendered; renderState switches it between loading,
     * retry and content.
     */
    private lateinit var stateView: StateView

    /**
     * Each click stream below is throttled and bound to scopeProvider through AutoDispose, so its
     * subscription ends with that scope instead of outliving the fragment.
     */
    override fun initData() {
        super.initData()
        requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).addOnPageChangeListener(object:
            androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Re-evaluated on every page change: the publish guide shows only on tab 0 of the own
            // page with works_sum 0, and quick publish only on tab 1 of the own page; e.g. own
            // page, works_sum 0, swipe to tab 1 hides the guide and shows the button.
            override fun onPageSelected(position: Int) {
                val isSelf = viewModel.userProfile?.user_id == UserSession.getUserInfo()?.id
                when (position) {
                    0 -> {
                        if (isSelf && viewModel.userProfile?.works_sum == 0) {
                            requireView().findViewById<android.widget.ImageView>(R.id.mIvPublishGuide).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<android.widget.ImageView>(R.id.mIvPublishGuide).visibility = View.GONE
                        }
                    }

                    else -> {
                        requireView().findViewById<android.widget.ImageView>(R.id.mIvPublishGuide).visibility = View.GONE
                    }
                }
                if (isSelf) {
                    when (position) {
                        1 -> {
                            requireView().findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.mQuickPublish).visibility = View.VISIBLE
                        }
                        4 -> {
                            if (UserSession.getUserInfo()?.auth_type == 1) {
                                requireView().findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.mQuickPublish).visibility = View.GONE
                            } else {
                                requireView().findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.mQuickPublish).visibility = View.GONE
                            }
                        }
                        else -> {
                            requireView().findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.mQuickPublish).visibility = View.GONE
                        }
                    }

                } else {
                    requireView().findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.mQuickPublish).visibility = View.GONE
                }
            }

        })

        requireView().findViewById<android.widget.ImageView>(R.id.mTvSetting).setOnLongClickListener(LongClickConsumer)
        // Settings opens through CustomActivity by fragment name; long presses on the same icon
        // are swallowed by LongClickConsumer.
        requireView().findViewById<android.widget.ImageView>(R.id.mTvSetting).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
                CustomActivity.launch(activity!!, "SettingFragment")
            }

        // renderState touches views, so states are moved to the main scheduler before it runs.
        viewModel.observeViewState()
            .observeOn(AppSchedulers.mainScheduler)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                renderState(it)
            }

        requireView().findViewById<androidx.appcompat.widget.AppCompatCheckedTextView>(R.id.mTvPrivacyMessage).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            // The chat title is the nickname only when student_name is null or empty; otherwise
            // student_name is used.
            ChatActivity.start(
                activity!!,
                viewModel.userId,
                if (viewModel.userProfile?.student_name.isNullOrEmpty()) viewModel.userProfile?.nickname.toString()
                else viewModel.userProfile?.student_name.toString()
            )
        }
        requireView().findViewById<android.widget.ImageView>(R.id.mIvTaskCenter).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            CustomActivity.launch(activity!!, "TaskCenterFragment")
        }
        // Both the credit number and its label lead to the same screen, which openCreditRecord
        // limits to the own page.
        requireView().findViewById<android.widget.TextView>(R.id.mTvCreditValue).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            openCreditRecord()
        }
        requireView().findViewById<android.widget.TextView>(R.id.mTvCreditScore).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            openCreditRecord()
        }
        requireView().findViewById<android.widget.ImageView>(R.id.mIvBack).throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            activity!!.finish()
        }

        // The button's check state and text are redrawn when a MineUiState.ToggledState reaches
        // renderState.
        requireView().findViewById<androidx.appcompat.widget.AppCompatCheckedTextView>(R.id.mTvFollowState).throttledClicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
                viewModel.followUser()
            }
        requireView().findViewById<android.widget.ImageView>(R.id.mIvPublishGuide).throttledClicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
                // Tapping the publish guide opens the category picker with no preset category.
                VideoCategoryActivity.start(activity!!, null)
            }

        // The map text and its count open the same screen.
        requireView().findViewById<android.widget.TextView>(R.id.mTvAgentMap).throttledClicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
                CustomActivity.launch(activity!!, "HomeMapFragment")
            }
        requireView().findViewById<android.widget.TextView>(R.id.mTvAgentMapCount).throttledClicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
                CustomActivity.launch(activity!!, "HomeMapFragment")
            }

        // Follow lists are opened for the viewed profile's userId, with mode 1 from the follower
        // count and mode 2 from the following count.
        requireView().findViewById<android.widget.TextView>(R.id.mTvFollowerCount).throttledClicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
                FollowActivity.start(activity!!, viewModel.userId, 1)
            }
        requireView().findViewById<android.widget.TextView>(R.id.mTvFollowingCount).throttledClicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
                FollowActivity.start(activity!!, viewModel.userId, 2)
            }

        // The action depends on the current tab; tab 1 opens the note publisher, and tab numbers
        // not listed do nothing.
        requireView().findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.mQuickPublish).throttledClicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
                when(requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).currentItem) {
                    1 -> {
                        CustomActivity.launch(activity!!, "NotePublishFragment")
                    }
                    4 -> {
                        NoTitleActivity.launch(activity!!, "FeatureListFragment")
                    }
                }
            }
    }

    /**
     * The three checks are independent and run in order loading, error, event, so a state carrying
     * both a throwable and a uiEvent ends with content shown, because showContent runs last.
     */
    private fun renderState(state: MineViewState) {
        Timber.d("onNewState() with state = [$state]")
        if (state.isLoading) {
            stateView.showLoading()
        }
        state.throwable?.let { error ->
            stateView.showRetry()
            // Every error shows the retry page, whose click calls loadUserInfo again (set in
            // initView); only Forbidden also gets a log line.
            when (error) {
                is ApiError.Forbidden -> {
                    Timber.e("用户ID获取为空，无法执行相应操作")
                }
            }
        }

        state.uiEvent?.let { uiState ->
            stateView.showContent()

            when (uiState) {
                is MineUiState.ToggledState -> {
                    // Hides the HUD that a PlainState showed, then sets the follow button's check
                    // and text from uiState.followed.
                    loadingView.dismiss()

                    requireView().findViewById<androidx.appcompat.widget.AppCompatCheckedTextView>(R.id.mTvFollowState).isChecked =
                        uiState.followed
                    requireView().findViewById<androidx.appcompat.widget.AppCompatCheckedTextView>(R.id.mTvFollowState).text =
                        if (uiState.followed) {
                            resources.getString(R.string.follow_state_following)
                        } else {
                            resources.getString(R.string.follow_state_unconcerned)
                        }
                }
                is MineUiState.PlainState -> {
                    loadingView.show()
                }
                is MineUiState.EmptyState -> {
                    // No data travels with this event; it means redraw the header from
                    // viewModel.userProfile.
                    updateProfileUi()
                }
                else -> {}
            }
        }
    }

    /**
     * Credit history opens only when the viewed userId equals the signed-in user's id; otherwise
     * the click is ignored.
     */
    private fun openCreditRecord() {
        if (viewModel.userId == UserSession.getUserInfo()?.id) {
            NoTitleActivity.launch(activity!!, "CreditRecordFragment")
        }
    }

    /**
     * Redraws header, badges, counts and tab titles from viewModel.userProfile; with a null
     * profile it only sets the other-user header. Its non-null branch expects initPager to have
     * run, since it uses navigator, pagerAdapter and fragments.
     */
    private fun updateProfileUi() {
        if (viewModel.userProfile != null) {
            viewModel.userProfile?.let { item ->
                if (item.user_id == UserSession.getUserInfo()?.id) {
                    // Own page: map entries hidden, task center and settings shown, follow, chat
                    // and back hidden, and the title reads as the own tab.
                    requireView().findViewById<android.widget.TextView>(R.id.mTvAgentMap).visibility = View.GONE
                    requireView().findViewById<android.widget.TextView>(R.id.mTvAgentMapCount).visibility = View.GONE


                    requireView().findViewById<android.widget.ImageView>(R.id.mIvTaskCenter).visibility = View.VISIBLE
                    requireView().findViewById<androidx.appcompat.widget.AppCompatCheckedTextView>(R.id.mTvFollowState).visibility = View.GONE
                    requireView().findViewById<androidx.appcompat.widget.AppCompatCheckedTextView>(R.id.mTvPrivacyMessage).visibility = View.GONE
                    requireView().findViewById<android.widget.ImageView>(R.id.mTvSetting).visibility = View.VISIBLE
                    requireView().findViewById<android.widget.ImageView>(R.id.mIvBack).visibility = View.GONE
                    requireView().findViewById<android.widget.TextView>(R.id.mTvPageTitle).text =
                        resources.getString(R.string.tab_title_mine)
                } else {
                    // Another user's page: follow button shown, chat only when the profile's
                    // is_show_chat is true, back instead of settings.
                    requireView().findViewById<android.widget.TextView>(R.id.mTvAgentMap).visibility = View.GONE
                    requireView().findViewById<android.widget.TextView>(R.id.mTvAgentMapCount).visibility = View.GONE
                    requireView().findViewById<android.widget.ImageView>(R.id.mIvTaskCenter).visibility = View.GONE
                    requireView().findViewById<androidx.appcompat.widget.AppCompatCheckedTextView>(R.id.mTvFollowState).visibility = View.VISIBLE
                    if (item.is_show_chat) {
                        requireView().findViewById<androidx.appcompat.widget.AppCompatCheckedTextView>(R.id.mTvPrivacyMessage).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<androidx.appcompat.widget.AppCompatCheckedTextView>(R.id.mTvPrivacyMessage).visibility = View.GONE
                    }
                    // Following is derived from focus being non-null rather than from a flag;
                    // renderState later overrides it from ToggledState.followed.
                    requireView().findViewById<androidx.appcompat.widget.AppCompatCheckedTextView>(R.id.mTvFollowState).isChecked =
                        item.focus != null

                    requireView().findViewById<androidx.appcompat.widget.AppCompatCheckedTextView>(R.id.mTvFollowState).text =
                        if (item.focus != null) {
                            resources.getString(R.string.follow_state_following)
                        } else {
                            resources.getString(R.string.follow_state_unconcerned)
                        }

                    requireView().findViewById<android.widget.ImageView>(R.id.mTvSetting).visibility = View.GONE
                    requireView().findViewById<android.widget.ImageView>(R.id.mIvBack).visibility = View.VISIBLE
                    requireView().findViewById<android.widget.TextView>(R.id.mTvPageTitle).text =
                        resources.getString(R.string.tab_title_user_page)

                    // For another user with auth_type 2 the pager jumps to tab 3 without a scroll
                    // animation.
                    if (item.auth_type == 2) {
                        requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager)
                            .setCurrentItem(3, false)
                    }
                }
                requireView().findViewById<android.widget.TextView>(R.id.mTvCreditScore).visibility = View.VISIBLE
                requireView().findViewById<android.widget.TextView>(R.id.mTvCreditValue).visibility = View.VISIBLE
                // 分数按整数显示，解析失败时显示 0
                requireView().findViewById<android.widget.TextView>(R.id.mTvCreditValue).text =
                    try {
                        // Float conversion truncates toward zero, e.g. "87.9" becomes 87.9 and
                        // then "87", not 88.
                        java.lang.Float.parseFloat(item.score).toInt().toString()
                    } catch (e: Exception) {
                        "0"
                    }
                // Blank or null nicknames show the unfilled placeholder word.
                requireView().findViewById<android.widget.TextView>(R.id.mTvNickName).text =
                if(item.nickname.isNullOrBlank()) resources.getString(R.string.text_word_unfilled) else item.nickname
                // The fallback applies only when both parts are blank; with one present the
                // placeholder still receives both values, the blank one included.
                requireView().findViewById<android.widget.TextView>(R.id.mTvArea).text = if (item.province.isNullOrBlank() && item.city.isNullOrBlank()) {
                    resources.getString(R.string.text_word_unselected)
                } else {
                    resources.getString(R.string.placeholder_province_city, item.province, item.city)
                }
                // Negative counts show the zero string; e.g. fans_sum -1 shows number_zero while
                // 12 shows "12". The same rule applies to following and likes below.
                requireView().findViewById<android.widget.TextView>(R.id.mTvFollowerCount).text =
                if(item.fans_sum < 0)
                    resources.getString(R.string.number_zero)
                else
                    item.fans_sum.toString()
                requireView().findViewById<android.widget.TextView>(R.id.mTvFollowingCount).text =
                if(item.focus_sum < 0)
                    resources.getString(R.string.number_zero)
                else
                    item.focus_sum.toString()

                requireView().findViewById<android.widget.TextView>(R.id.mTvStarCount).text =
                if(item.get_like_sum < 0)
                    resources.getString(R.string.number_zero)
                else
                    item.get_like_sum.toString()
                // Avatar path is turned into a full image URL before loading with round corners.
                requireView().findViewById<android.widget.ImageView>(R.id.mIvAvatar).loadRoundCornerHeadIcon(item.avatar_url.toImageUrl())

                // auth_type 1 and 2 select a badge; any other value leaves the badge view as it
                // was.
                when(item.auth_type) {
                    1 -> {
                        requireView().findViewById<android.widget.ImageView>(R.id.mIvAutType).visibility = View.VISIBLE
                        requireView().findViewById<android.widget.ImageView>(R.id.mIvAutType).setImageResource(R.drawable.ic_auth_teacher)
                    }
                    2 -> {
                        requireView().findViewById<android.widget.ImageView>(R.id.mIvAutType).visibility = View.VISIBLE
                        requireView().findViewById<android.widget.ImageView>(R.id.mIvAutType).setImageResource(R.drawable.ic_auth_agent)
                    }
                }

                // sex 1 or 2 picks a gender icon; any other value hides it.
                when(item.sex) {
                    1 -> {
                        requireView().findViewById<android.widget.ImageView>(R.id.mIvGender).setImageResource(R.drawable.ic_gender_male)
                        requireView().findViewById<android.widget.ImageView>(R.id.mIvGender).visibility = View.VISIBLE
                    }
                    2 -> {
                        requireView().findViewById<android.widget.ImageView>(R.id.mIvGender).setImageResource(R.drawable.ic_gender_female)
                        requireView().findViewById<android.widget.ImageView>(R.id.mIvGender).visibility = View.VISIBLE
                    }
                    else -> {
                        requireView().findViewById<android.widget.ImageView>(R.id.mIvGender).visibility = View.GONE
                    }
                }

                // Titles are rebuilt in the same order as fragments, four in all, each formatted
                // with a count; e.g. works_sum 5 fills the first title's format argument with 5.
                titles.clear()
                titles.add(
                    resources.getString(
                        R.string.mine_tab_title_video_self,
                        item.works_sum
                    )
                )
                titles.add(
                    resources.getString(
                        R.string.mine_tab_title_note_study,
                        item.note_num
                    )
                )
                if (item.user_id == UserSession.getUserInfo()?.id) {
                    titles.add(
                        resources.getString(
                            R.string.mine_tab_title_video_favor,
                            item.collect_sum
                        )
                    )
                } else {
                    // The intro title carries no count, and the profile is pushed into
                    // fragments[2], which initView created as a type 4 MineVideoFragment for other
                    // users; the cast depends on that order.
                    titles.add(resources.getString(R.string.mine_tab_title_user_intro))
                    (fragments[2] as MineVideoFragment).showProfile(item)
                }

                titles.add(
                    resources.getString(
                        R.string.mine_tab_title_video_course,
                        item.class_sum
                    )
                )

                // Both are notified so the indicator recreates its title views from titles and the
                // pager refreshes its pages.
                navigator.notifyDataSetChanged()
                pagerAdapter.notifyDataSetChanged()
                // Re-applies the publish guide rule after every redraw, without checking the
                // current tab.
                if (viewModel.userProfile?.user_id == UserSession.getUserInfo()?.id && item.works_sum == 0) {
                    requireView().findViewById<android.widget.ImageView>(R.id.mIvPublishGuide).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<android.widget.ImageView>(R.id.mIvPublishGuide).visibility = View.GONE
                }
            }
        } else {
            // With no profile yet, the header is set up as another user's page.
            requireView().findViewById<android.widget.ImageView>(R.id.mTvSetting).visibility = View.GONE
            requireView().findViewById<android.widget.ImageView>(R.id.mIvBack).visibility = View.VISIBLE
            requireView().findViewById<android.widget.TextView>(R.id.mTvPageTitle).text =
                resources.getString(R.string.tab_title_user_page)
        }
    }

    /**
     * Reloads whenever the fragment becomes visible; together with onResume this can request the
     * profile more than once.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            viewModel.loadUserInfo()
        }
    }

    override fun initImmersionBar() {
        com.gyf.immersionbar.ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .init()
    }

    override fun initView() {
        super.initView()
        // The StateView is injected into the container and shows loading until renderState
        // switches it.
        stateView = StateView.inject(requireView().findViewById<androidx.coordinatorlayout.widget.CoordinatorLayout>(R.id.mContainerView))
        stateView.setRetryResource(R.layout.state_view_common_retry_theme_light)
        stateView.showLoading()

        stateView.setOnRetryClickListener(object : StateView.OnRetryClickListener {
            override fun onRetryClick() {
                viewModel.loadUserInfo()
            }
        })
        // getLong on present arguments without the key returns 0, so userId is null only when
        // arguments are absent; newInstance always sets the key.
        viewModel.userId = arguments?.getLong(key_user_id)
        // Computed once here; later pages compare ids again instead of reading this.
        viewModel.isSelfProfile = (viewModel.userId == UserSession.getUserInfo()?.id)
        // Builds the pages in tab order; only tab 2 differs between the own page (type 2) and
        // another user's (type 4).
        viewModel.userId?.let { userId ->
            fragments.clear()
            MineVideoFragment.newInstance(userId, 1).apply {
                fragments.add(this)
            }
            NoteListFragment.newInstance(userId).apply {
                fragments.add(this)
            }
            if (viewModel.userId == UserSession.getUserInfo()?.id) {
                MineVideoFragment.newInstance(userId, 2).apply {
                    fragments.add(this)
                }
            } else {
                MineVideoFragment.newInstance(userId, 4).apply {
                    fragments.add(this)
                }
            }
            MineVideoFragment.newInstance(userId, 3).apply {
                fragments.add(this)
            }
            initPager()
        } ?: run {
            Toast.makeText(
                BaseApplication.instance,
                "用户ID获取失败",
                Toast.LENGTH_SHORT
            ).show()
        }
        // Applies whatever profile the view model already holds before the first load completes.
        updateProfileUi()
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadUserInfo()
    }

    /**
     * Dependencies for this fragment are resolved from lazyKodein.
     */
    override val kodein: Kodein get() = lazyKodein
    override fun getLayoutId() = layoutRes

    companion object Factory {

        private const val key_user_id = "key_user_id"

        /**
         * Stores the user id in the arguments under key_user_id, where initView reads it back.
         */
        fun newInstance(userId: Long): MineFragment {
            return MineFragment().apply {
                arguments = Bundle().apply {
                    putLong(key_user_id, userId)
                }
            }
        }


    }

    /**
     * Connects fragments to the ViewPager and the tab titles to the MagicIndicator, then binds the
     * two so scrolling and selection stay in sync.
     */
    private fun initPager() {
        pagerAdapter = app.adapter.FragmentListPagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).adapter = pagerAdapter
        // Int.MAX_VALUE keeps every tab's fragment alive rather than destroying off-screen pages.
        requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).offscreenPageLimit = Int.MAX_VALUE
        navigator =
            CommonNavigator(requireContext())
        // Adjust mode spreads the title views evenly across the indicator's width.
        navigator.setAdjustMode(true)
        navigator.adapter = object :
            CommonNavigatorAdapter() {
            // The count follows titles, so tabs appear once updateProfileUi fills titles and calls
            // notifyDataSetChanged.
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator =
                    LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(resources.getColor(R.color.colorAccent))
                // A 2dp corner radius converted to pixels for the current screen density.
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val title =
                    SimplePagerTitleView(context)
                title.text = titles[index]
                title.textSize = 15F
                title.setNormalColor(resources.getColor(R.color.text_color_default_gray_light))
                title.setSelectedColor(resources.getColor(R.color.text_color_default_gray_dark))
                // Tapping a title selects its page; the bind below moves the indicator on swipes.
                title.setOnClickListener {
                    requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).currentItem = index
                }
                return title
            }
        }
        requireView().findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(R.id.mIndicator).navigator = navigator
        ViewPagerHelper.bind(
            requireView().findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(R.id.mIndicator),
            requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager)
        )
    }

    /**
     * Child Kodein container that extends parentKodein and imports getModule(); the fields
     * declared with by instance are resolved from it.
     */
    private val lazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(getModule())
    }

    private val layoutRes = R.layout.fragment_mine

}
