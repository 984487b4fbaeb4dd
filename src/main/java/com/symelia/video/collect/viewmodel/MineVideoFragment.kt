/*
 * Shows one list for one user id and one integer list type (works, collections, status videos or
 * courses), plus a profile or company intro panel that is filled in from outside. initView picks
 * the grid, spacing, adapter and click action for the type and sends pull-to-refresh to the view
 * model. initData subscribes to the view model's state stream, the StateView retry button and an
 * RxBus event, and initListener asks for the first load. onNewState applies each emitted state to
 * the StateView and the matching adapter. Type 4 hides the list and never loads it, leaving the
 * panel set by showProfile.
 */
package com.symelia.video.collect.viewmodel

import com.uber.autodispose.autoDispose
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppSchedulers
import app.fragment.TemplateLazyFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.blankj.rxbus.RxBus
import com.github.nukc.stateview.StateView
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.error.ApiError.ErrorText
import com.symelia.video.error.ApiError.Forbidden
import com.symelia.video.error.ApiError.Unauthorized
import com.symelia.video.error.ApiError.ValidationError
import com.symelia.video.event.VideoGenerateEvent
import com.symelia.video.ext.openUserPage
import com.symelia.video.account.UserSession
import com.symelia.video.account.WeChatShare
import com.symelia.video.model.bean.StandardVideoBean
import com.symelia.video.model.resp.CollectInfo
import com.symelia.video.model.resp.CourseInfo
import com.symelia.video.model.resp.UserProfile
import com.symelia.video.model.resp.WorksInfo
import com.symelia.video.mine.video.adapter.CollectAdapter
import com.symelia.video.mine.video.adapter.CourseAdapter
import com.symelia.video.mine.video.adapter.StandardVideoAdapter
import com.symelia.video.mine.video.adapter.WorksAdapter
import com.symelia.video.ui.playlist.page.PlayListActivity
import com.symelia.video.ui.profile.ProfileEditActivity
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import net.lucode.hackware.magicindicator.buildins.UIUtil
import com.uber.autodispose.autoDisposable
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MineVideoFragment : TemplateLazyFragment() {

    override fun getLayoutId() = R.layout.fragment_mine_video

    /**
     * Built lazily on first use, extending the parent container and importing `module`, so
     * mViewModel and mLoginManager resolve from this container.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(module)
    }

    private val mViewModel: VideoListViewModel by instance()

    /**
     * Each adapter is created on first access from the view model's list for its type, so
     * mViewModel is resolved before any adapter exists. Only the adapter matching listType is ever
     * attached in initView.
     */
    private val worksAdapter: WorksAdapter by lazy {
        WorksAdapter(R.layout.item_mine_video_works, mViewModel.worksList)
    }

    private val collectAdapter: CollectAdapter by lazy {
        CollectAdapter(R.layout.item_mine_video_collect, mViewModel.collectList)
    }

    private val courseAdapter: CourseAdapter by lazy {
        CourseAdapter(R.layout.item_mine_video_course, mViewModel.courseList)
    }

    private val statusAdapter: StandardVideoAdapter by lazy {
        StandardVideoAdapter(R.layout.item_mine_video_status, mViewModel.videoList)
    }

    /**
     * One debounce timestamp shared by every click listener below; each listener compares against
     * it and updates it before acting.
     */
    private var lastClickTime: Long = 0
    private val mLoginManager: WeChatShare by instance()
    /**
     * Last profile given to showProfile; null until that method is called.
     */
    private var profile: UserProfile? = null

    companion object {
        /**
         * A null userId is stored as -1L because a Bundle long cannot be null. For example,
         * newInstance(null, 2) stores key_user_id = -1 and key_video_type = 2. The keys must match
         * the ones read in initView.
         */
        fun newInstance(userId: Long?, type: Int): MineVideoFragment {
            val args = Bundle().apply {
                putLong("key_user_id", userId ?: -1L)
                putInt("key_video_type", type)
            }
            val fragment = MineVideoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        super.initView()
        // Arguments only fill in values the view model does not already hold, so an id or type set
        // on the view model earlier is kept. With no arguments the value stays null.
        if (mViewModel.contentId == null) {
            mViewModel.contentId = arguments?.getLong("key_user_id")
        }
        if (mViewModel.listType == null) {
            mViewModel.listType = arguments?.getInt("key_video_type")
        }
        // Type 4 hides the list entirely; initListener also skips loading for that type.
        if (mViewModel.listType != 4) {
            requireView().findViewById<ViewGroup>(R.id.mRecyclerView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ViewGroup>(R.id.mRecyclerView).visibility = View.GONE
        }
        when {
            mViewModel.listType == 1 -> {
                // Spacing is the screen width minus 42 dp, split in three with integer division.
                // For a 1080 px screen at density 3, 42 dp is 126 px, giving (1080 - 126) / 3 =
                // 318 px passed to GridItemDecoration.
                val spacing = (UIUtil.getScreenWidth(requireContext()) -
                        UIUtil.dip2px(requireContext(), 42.0)) / 3
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
                        GridItemDecoration(
                                context!!,
                                spacing
                        )
                )
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
                        GridLayoutManager(context, 3)
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = worksAdapter
                worksAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        // Ignore clicks that follow the previous one within 500 ms
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            lastClickTime = System.currentTimeMillis()
                            // The clicked row is cast to WorksInfo, which holds only while
                            // worksAdapter is the attached adapter, and its id opens the play list
                            // screen.
                            PlayListActivity.start(
                                activity!!,
                                (adapter.data.get(position) as WorksInfo).id
                            )
                        }
                    }
                })
            }
            // Collections use the same three-column grid and spacing as works; only the adapter
            // and the item type cast on click differ.
            mViewModel.listType == 2 -> {
                val spacing = (UIUtil.getScreenWidth(requireContext()) -
                        UIUtil.dip2px(requireContext(), 42.0)) / 3
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
                        GridItemDecoration(
                                context!!,
                                spacing
                        )
                )
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
                        GridLayoutManager(context, 3)
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter =
                        collectAdapter
                collectAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            lastClickTime = System.currentTimeMillis()
                            PlayListActivity.start(
                                activity!!,
                                (adapter.data.get(position) as CollectInfo).id
                            )
                        }
                    }
                })
            }
            // Type 5 shows status videos; the play list is opened with the nested info.video_id of
            // the StandardVideoBean, not a top-level id.
            mViewModel.listType == 5 -> {
                val spacing = (UIUtil.getScreenWidth(requireContext()) -
                        UIUtil.dip2px(requireContext(), 42.0)) / 3
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
                        GridItemDecoration(
                                context!!,
                                spacing
                        )
                )
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
                        GridLayoutManager(context, 3)
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = statusAdapter
                statusAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            lastClickTime = System.currentTimeMillis()
                            PlayListActivity.start(
                                activity!!,
                                (adapter.data.get(position) as StandardVideoBean).info.video_id
                            )
                        }
                    }
                })
            }
            else -> {
                // Every other type, including 3 and the hidden type 4, gets a two-column course
                // grid. With 46 dp removed and two columns, a 1080 px screen at density 3 gives
                // (1080 - 138) / 2 = 471 px for ItemOffsetDecoration.
                val spacing = (UIUtil.getScreenWidth(requireContext()) -
                        UIUtil.dip2px(requireContext(), 46.0)) / 2
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
                        ItemOffsetDecoration(
                                context!!,
                                spacing
                        )
                )
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
                        GridLayoutManager(context, 2)
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = courseAdapter
                courseAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            lastClickTime = System.currentTimeMillis()
                            // Instead of opening a screen, a course click asks for confirmation
                            // and only on confirm launches the mini program detail for that course
                            // id. lifecycleOwner ties the dialog to this fragment so it is
                            // dismissed when the fragment is destroyed.
                            MaterialDialog(context!!).apply {
                                title(text = "打开微信小程序")
                                icon(R.drawable.ic_launcher)
                                message(text = "是否立即跳转至微信小程序?")
                                positiveButton(R.string.text_word_confirm, click = {
                                    mLoginManager.launchBoxDetails((adapter.data[position] as CourseInfo).id)
                                })
                                negativeButton(R.string.text_word_cancel)
                                lifecycleOwner(this@MineVideoFragment)
                                show()
                            }
                        }
                    }
                })
            }
        }
        (requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).refreshHeader
                as ClassicsHeader).setEnableLastTime(false)
        // Pull-to-refresh asks for a load with the refresh flag set; the spinner is stopped in
        // onNewState once a state arrives whose isRefreshing is false.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(object :
                OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mViewModel.load(true)
            }
        })
    }

    override fun initData() {
        super.initData()
        // States are delivered on the main scheduler because onNewState touches views, and
        // autoDispose ends the subscription when scopeProvider's scope ends.
        mViewModel.viewStates.observeOn(AppSchedulers.mainScheduler).autoDispose(scopeProvider)
                .subscribe(::onNewState)

        requireView().findViewById<StateView>(R.id.stateView).setOnRetryClickListener(object :
                StateView.OnRetryClickListener {
            override fun onRetryClick() {
                // Retry behaviour depends on the list type. Types 1, 2 and any type other than 3
                // simply reload. Type 3 reloads only when courses already exist; with an empty
                // course list it routes the user instead of reloading.
                when (mViewModel.listType) {
                    1, 2 -> {
                        mViewModel.load(false)
                    }
                    3 -> {
                        if (mViewModel.courseList.isEmpty()) {
                            // The branch applies only when the shown user is the signed-in user
                            // and that user's phone is an empty string; a null phone or null user
                            // info makes the comparison false and falls to the mini program
                            // dialog.
                            if (mViewModel.contentId == UserSession.getUserInfo()?.id
                                && UserSession.getUserInfo()?.phone?.isEmpty() == true
                            ) {
                                // The empty view is shown before opening profile editing so the
                                // retry layout is not left on screen behind the new activity.
                                requireView().findViewById<StateView>(R.id.stateView).showEmpty()
                                ProfileEditActivity.start(activity!!)
                            } else {
                                // showRetry keeps the retry layout visible, so the user can tap
                                // again after closing the dialog; confirming opens the mini
                                // program itself rather than a course detail.
                                requireView().findViewById<StateView>(R.id.stateView).showRetry()
                                MaterialDialog(context!!).apply {
                                    title(text = "打开微信小程序")
                                    icon(R.drawable.ic_launcher)
                                    message(text = "是否立即跳转至微信小程序?")
                                    positiveButton(R.string.text_word_confirm, click = {
                                        mLoginManager.launchMiniProgram()
                                    })
                                    negativeButton(R.string.text_word_cancel)
                                    lifecycleOwner(this@MineVideoFragment)
                                    show()
                                }
                            }
                        } else {
                            mViewModel.load(false)
                        }
                    }
                    else -> {
                        mViewModel.load(false)
                    }
                }
            }
        })

        // The fragment is the RxBus subscriber tag. Only the works list (type 1) reloads, and only
        // for events whose isPublish is true; a null event fails the safe call and is ignored.
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<VideoGenerateEvent>() {
            override fun onEvent(event: VideoGenerateEvent?) {
                if (mViewModel.listType == 1 && event?.isPublish == true) {
                    mViewModel.load(false)
                }
            }
        })
    }

    override fun initListener() {
        super.initListener()
        // First load for every visible list type; type 4 has no list to fetch.
        if (mViewModel.listType != 4) mViewModel.load(false)
    }

    /**
     * Refresh and load-more are disabled because this panel is static profile text. Four cases are
     * chosen in order: company present and auth_type not 1 shows the company panel; company
     * present and auth_type 1 shows the intro with an agent link; no company but a non-empty intro
     * shows the intro alone; anything else, including a null profile, shows the empty intro text.
     */
    fun showProfile(profile: UserProfile?) {
        this.profile = profile
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                .setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                .setEnableLoadMore(false)
        // A null auth_type is not equal to 1, so a profile with a company and no auth_type takes
        // this company branch.
        if (this.profile?.company != null && this.profile?.auth_type != 1) {
            requireView().findViewById<TextView>(R.id.mTvUserIntroEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLlIntroContainer).visibility =
                    View.GONE
            requireView().findViewById<ScrollView>(R.id.mCompanyContainer).visibility =
                    View.VISIBLE
            // The double assertion holds because the branch condition has just checked that
            // profile and company are non-null.
            val companyInfo = this.profile!!.company!!
            requireView().findViewById<TextView>(R.id.mTvCompanyId).text =
                    if (companyInfo.id_code.isEmpty()) "暂无" else companyInfo.id_code
            // Joins three specialties with "/", substituting "无" for each empty one. For good_at
            // "A", an empty good_at_1 and good_at_2 "C" the text is "A/无/C". The first field is
            // checked with isEmpty, the other two with TextUtils.isEmpty, which also accepts null.
            val tagBuilder = StringBuilder()
            if (companyInfo.good_at.isEmpty()) tagBuilder.append("无") else tagBuilder.append(
                    companyInfo.good_at
            )
            tagBuilder.append("/")
            if (TextUtils.isEmpty(companyInfo.good_at_1)) tagBuilder.append("无") else tagBuilder.append(
                    companyInfo.good_at_1
            )
            tagBuilder.append("/")
            if (TextUtils.isEmpty(companyInfo.good_at_2)) tagBuilder.append("无") else tagBuilder.append(
                    companyInfo.good_at_2
            )
            requireView().findViewById<TextView>(R.id.mTvCompanyArea).text =
                    tagBuilder.toString()
            requireView().findViewById<TextView>(R.id.mTvCompanyAddr).text =
                    if (companyInfo.address.isEmpty()) "暂无" else companyInfo.address
            requireView().findViewById<TextView>(R.id.mTvCompanyPhone).text =
                    if (companyInfo.contact_num.isEmpty()) "暂无" else companyInfo.contact_num
            requireView().findViewById<TextView>(R.id.mTvCompanyIntro).text =
                    if (companyInfo.jieshao.isNotEmpty()) companyInfo.jieshao else "暂无"
            requireView().findViewById<TextView>(R.id.mTvDetailIntro).text =
                    companyInfo.detail_intro
        } else if (this.profile?.company != null && this.profile?.auth_type == 1) {
            requireView().findViewById<TextView>(R.id.mTvUserIntroEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLlIntroContainer).visibility =
                    View.VISIBLE
            requireView().findViewById<ScrollView>(R.id.mCompanyContainer).visibility = View.GONE
            // The agent row shows the company name, and tapping it opens that company's user page
            // with its id converted to Long.
            this.profile?.company?.also { company ->
                requireView().findViewById<LinearLayout>(R.id.mLlAgent).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.mTvAgentName).text = company.name
                requireView().findViewById<TextView>(R.id.mTvAgentName).setOnClickListener {
                    requireActivity().openUserPage(company.id.toLong())
                }
            } ?: kotlin.run {
                requireView().findViewById<LinearLayout>(R.id.mLlAgent).visibility = View.GONE
            }
            // An intro that is null or empty is replaced by the fixed placeholder text, so the
            // view never shows a blank.
            requireView().findViewById<TextView>(R.id.mTvUserIntro).text =
                    if (this.profile?.personal_intro.isNullOrEmpty()) "暂无个人简介" else this.profile?.personal_intro
        } else if (this.profile?.company == null && !this.profile?.personal_intro.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.mTvUserIntroEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLlIntroContainer).visibility =
                    View.VISIBLE
            requireView().findViewById<ScrollView>(R.id.mCompanyContainer).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLlAgent).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mTvUserIntro).text =
                    this.profile?.personal_intro
        } else {
            requireView().findViewById<TextView>(R.id.mTvUserIntroEmpty).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mLlIntroContainer).visibility = View.GONE
            requireView().findViewById<ScrollView>(R.id.mCompanyContainer).visibility = View.GONE
        }
    }

    /**
     * Applies one state in a fixed order: loading, refresh end, error, works, collections,
     * courses, then the UI event. Later parts can replace the StateView page chosen by earlier
     * parts of the same state, so an error page can be overridden by data arriving in the same
     * state.
     */
    private fun onNewState(state: MineVideoViewState) {
        if (state.isLoading) {
            requireView().findViewById<StateView>(R.id.stateView).showLoading()
        }
        // Any state that is not refreshing ends the spinner, including loading and error states,
        // so a failed refresh does not leave it spinning.
        if (!state.isRefreshing) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        }
        state.throwable?.let {
            when {
                // Unauthorized shows the empty page silently. ValidationError shows the empty page
                // plus its message. Every other error shows the retry page, with a toast only for
                // ErrorText (its own text) or Forbidden (a fixed string); other errors get no
                // message.
                it is Unauthorized -> {
                    requireView().findViewById<StateView>(R.id.stateView).showEmpty()
                }
                it is ValidationError -> {
                    requireView().findViewById<StateView>(R.id.stateView).showEmpty()
                    Toast.makeText(BaseApplication.instance, it.msg, Toast.LENGTH_SHORT).show()
                }
                else -> {
                    requireView().findViewById<StateView>(R.id.stateView).showRetry()
                    val errorMsg = when (it) {
                        is ErrorText -> {
                            it.text
                        }
                        is Forbidden -> {
                            resources.getString(R.string.tips_error_user_id_empty)
                        }
                        else -> {
                            null
                        }
                    }
                    errorMsg?.also { msg ->
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        state.worksData?.also {
            if (it.data.isEmpty()) {
                // An empty works list with a non-zero no_auth_num means works exist but are not
                // yet approved, so the under-review layout is shown and the adapter is cleared.
                // Otherwise the empty layout is reset to base_empty so a previous under-review
                // layout does not linger.
                if (it.no_auth_num != 0) {
                    requireView().findViewById<StateView>(R.id.stateView).setEmptyResource(
                            R.layout.sv_empty_video_under_auth
                    )
                    requireView().findViewById<StateView>(R.id.stateView).showEmpty()
                    this.worksAdapter.setNewData(ArrayList())
                } else {
                    requireView().findViewById<StateView>(R.id.stateView).setEmptyResource(
                            R.layout.base_empty
                    )
                    requireView().findViewById<StateView>(R.id.stateView).showEmpty()
                }
            } else {
                requireView().findViewById<StateView>(R.id.stateView).showContent()
                // The adapter gets a new mutable copy of the list from the state.
                this.worksAdapter.setList(it.data.toMutableList())
            }
        }
        state.collectList?.also {
            if (it.isEmpty()) {
                requireView().findViewById<StateView>(R.id.stateView).showEmpty()
            } else {
                requireView().findViewById<StateView>(R.id.stateView).showContent()
                this.collectAdapter.setList(it.toMutableList())
            }
        }
        state.courseList?.also {
            if (it.isEmpty()) {
                // Empty courses use the retry page, not the empty page, so that tapping it goes
                // through the type-3 routing in initData. The signed-in user without a phone gets
                // a separate layout from everyone else.
                if (mViewModel.contentId == UserSession.getUserInfo()?.id
                    && UserSession.getUserInfo()?.phone?.isEmpty() == true
                ) {
                    requireView().findViewById<StateView>(R.id.stateView).setRetryResource(R.layout.sv_empty_course_data_my)
                } else {
                    requireView().findViewById<StateView>(R.id.stateView).setRetryResource(R.layout.sv_empty_course_data)
                }
                requireView().findViewById<StateView>(R.id.stateView).showRetry()
            } else {
                requireView().findViewById<StateView>(R.id.stateView).showContent()
                this.courseAdapter.setList(it.toMutableList())
            }
        }
        // Status data is read from mViewModel.videoList, not from the state. It is applied only
        // when the event is ContentState.Idle.
        state.uiEvent?.also {
            // Idle is the only event acted on here; other event kinds leave the list and StateView
            // unchanged.
            if (it is ContentState.Idle) {
                if (mViewModel.videoList.isEmpty()) {
                    requireView().findViewById<StateView>(R.id.stateView).showEmpty()
                } else {
                    requireView().findViewById<StateView>(R.id.stateView).showContent()
                    // The adapter receives the view model's own videoList rather than a copy made
                    // from the state.
                    this.statusAdapter.setList(mViewModel.videoList)
                }
            }
        }
    }
}
