/*
 * Plays a vertically paged list of videos. Each page's player comes from VideoFeedAdapter, and the
 * page transformer makes the settled page's player, cover and video view the current ones. Data
 * flows from VideoListViewModel's viewState stream into onNewState, which switches the state view,
 * fills the adapter and jumps back to the first page. Tab events, visibility changes and
 * onPause/onResume pause or resume the current player, resuming only when its player info has
 * isBegin set, which onPlayEvent sets on the first I-frame. initView copies the arguments written
 * by create into the view model; initListener starts the first load.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.playlist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import app.fragment.TemplateLazyFragment
import app.core.AppSchedulers
import app.rx.throttledClicks
import com.blankj.rxbus.RxBus
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.error.ApiError
import com.symelia.video.event.RefreshPlayListEvent
import com.symelia.video.event.TabSwitchEvent
import com.symelia.video.event.VideoGenerateEvent
import com.symelia.video.ext.openUserPage
import com.symelia.video.feed.adapter.VideoFeedAdapter
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.uber.autodispose.autoDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_play_list.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class PlayListFragment : TemplateLazyFragment(), ITXVodPlayListener {

    companion object Factory {
        /**
         * The video id key is written only when videoId is non-null, so initView can tell an
         * absent id from a stored one through containsKey.
         */
        fun create(type: Int, videoId: Long?): PlayListFragment {
            val bundle = Bundle()
            bundle.putInt("key_play_type", type)
            if (videoId != null) {
                bundle.putLong("key_play_video_id", videoId)
            }
            val fragment = PlayListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_play_list

    /**
     * The container is built on first access, extends the parent container and adds
     * playListModule; the three instance delegates below resolve from it.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(playListModule)
    }

    private val mViewModel by instance<VideoListViewModel>()
    private val mLoadingView by instance<KProgressHUD>()
    private val mRepository by instance<VideoRepository>()

    private var adapter: VideoFeedAdapter? = null //视频列表适配器
    /**
     * Assigned only by the page transformer, from the settled page's player info; onDestroy stops
     * it and clears it.
     */
    private var mTXVodPlayer: TXVodPlayer? = null //当前页的播放器
    private var mIvCover: ImageView? = null  //视频封面
    private var mVideoView: TXCloudVideoView? = null //视频容器
    private var mScrollPosition = 0  //当前页位置
    /**
     * Reset in onPageSelected and after new list data, so the next settled page binds mIvCover
     * once.
     */
    private var mInitCover = false  //是否已获取当前页的封面

    override fun initData() {
        super.initData()

        //主页Tab切换
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<TabSwitchEvent>() {
            // Stores the tab index. On tab 0 while loaded, a begun player is resumed; on any other
            // tab a begun player is paused; with no player info for mScrollPosition the player is
            // paused unconditionally.
            override fun onEvent(e: TabSwitchEvent?) {
                if (e != null) {
                    mViewModel.selectedIndex = e.index
                    val playerInfo = this@PlayListFragment.adapter?.findPlayerInfoByPosition(mScrollPosition)
                    if (playerInfo != null) {

                        if (mViewModel.selectedIndex == 0 && this@PlayListFragment.isLoaded()) {
                            if (playerInfo.isBegin) {
                                mTXVodPlayer?.resume()
                            }
                        } else {
                            if (playerInfo.isBegin) {
                                mTXVodPlayer?.pause()
                            }
                        }
                    } else {
                        mTXVodPlayer?.pause()
                    }
                }
            }
        })

        //刷新播放列表
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<RefreshPlayListEvent>() {
            override fun onEvent(event: RefreshPlayListEvent?) {

                // The reload runs only while the fragment is loaded; the event itself carries
                // nothing that is read.
                event?.let {
                    Timber.i("RefreshPlayListEvent -> type = [${mViewModel.categoryId}], visible = ${this@PlayListFragment.isLoaded()}")
                    if (this@PlayListFragment.isLoaded()) {   //执行加载数据
                        mViewModel.loadVideos(true)
                    }
                }
            }
        })

        //显示加载的视频列表
        mViewModel.viewState.observeOn(AppSchedulers.mainScheduler) //在主线程观察执行
                .autoDisposable(scopeProvider)
                .subscribe(::onNewState, ToastErrorConsumer)

        //重试加载
        mStateView.setOnRetryClickListener {
            // Retry calls loadVideos with no argument, unlike the refresh event above.
            mViewModel.loadVideos()
        }

        //视频列表页面，返回按钮
        mIvBack.throttledClicks()
                .autoDisposable(scopeProvider)
                .subscribe(Consumer<Unit> {
                    // The !! throws if the fragment is detached when the click arrives.
                    this@PlayListFragment.activity!!.finish()
                })

    }

    override fun initView() {
        super.initView()

        //获取视频列表的标签类型
        mViewModel.categoryId = arguments?.getInt("key_play_type")
        //获取视频列表的视频ID
        mViewModel.videoId = arguments?.takeIf { it.containsKey("key_play_video_id") }?.getLong("key_play_video_id")

        // getInt returns 0 when the key is missing from a non-null bundle, and categoryId is null
        // only when there are no arguments; only the value 3 shows the back button.
        val listType = mViewModel.categoryId

        //只有类型3显示返回按钮
        if (listType == 3) {
            mIvBack.visibility = View.VISIBLE
        } else {
            mIvBack.visibility = View.GONE
        }

        //ViewPage显示垂直切换
        val viewPage = mVerticalViewPager
        //切换视频片段
        viewPage.run {
            setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageSelected(position: Int) {
                    Timber.d("onPageSelected() -> position = $position")
                    // mTXVodPlayer still holds the player bound by the transformer for the earlier
                    // page, so that one is rewound and paused until the transformer binds the new
                    // page's player.
                    mInitCover = false //加载的封面信息，onPageTransformer页面会重载，重置标识
                    mScrollPosition = position
                    mTXVodPlayer?.seek(0)
                    mTXVodPlayer?.pause()
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }
            })

            //每次播放和退出前，同步标识
            setPageTransformer(false) { page, position ->
                Timber.d("setPageTransformer() -> position = $position")

                // The transformer runs for every attached page with its scroll offset; only a page
                // at exactly 0f is bound, so offsets such as 0.4f or -1f return early.
                if (position != 0f) return@setPageTransformer

                val itemView = page as ViewGroup
                // The cover is captured once per selection, while the video view is refreshed on
                // every settled pass.
                if (!mInitCover) { //用来选择加载的封面图片
                    mIvCover = itemView.findViewById(R.id.mIvVideoCover)
                    mInitCover = true
                }
                mVideoView = itemView.findViewById(R.id.mVideoView)

                //获取播放器，用来播放和暂停选择视频
                val playerInfo = this@PlayListFragment.adapter?.findPlayerInfoByPosition(mScrollPosition)
                if (playerInfo != null) {
                    if (!playerInfo.isBegin) {
                        playerInfo.txVodPlayer.pause()
                    } else {
                        playerInfo.txVodPlayer.resume()
                    }
                    mTXVodPlayer = playerInfo.txVodPlayer
                    mTXVodPlayer?.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION) //获取视频之后，设置显示模式
                    Timber.i("setPageTransformer() -> mTXVodPlayer = ${mTXVodPlayer.hashCode()}, mIvCover = ${mIvCover.hashCode()}")
                } else {
                    mTXVodPlayer?.pause()
                }

            }

            //添加缓存视频个数
            setOffscreenPageLimit(5)

            // The adapter receives this fragment, the repository, the scope provider and the
            // category id; the listener is set after the adapter is attached to the pager.
            this@PlayListFragment.adapter = VideoFeedAdapter(requireContext(), this@PlayListFragment, mRepository, scopeProvider, childFragmentManager, mViewModel.categoryId)
            setAdapter(this@PlayListFragment.adapter)
            this@PlayListFragment.adapter?.listener = object : VideoFeedAdapter.VideoFeedListener {
                // After a delete, a VideoGenerateEvent(true) is posted before the toast and the
                // activity is finished.
                override fun onDeleted() {
                    RxBus.getDefault().post(VideoGenerateEvent(true))
                    Toast.makeText(BaseApplication.getInstance(), "视频删除成功", Toast.LENGTH_SHORT).show()
                    activity!!.finish()
                }

                override fun onAuthorClick(pid: Long) {
                    requireActivity().openUserPage(pid)
                }
            }

        }


    }

    override fun initListener() {
        super.initListener()
        // Starts the first load, which reaches onNewState through the viewState subscription made
        // in initData.
        mViewModel.loadVideos()
    }

    private fun onNewState(state: PlayListViewState) {
        Timber.d("onNewState() with state -> [$state]")
        // The state fields are checked independently, so one state can show loading, toggle the
        // HUD, report an error and deliver data in the same call.
        if (state.isLoading) {
            mStateView?.showLoading() //显示加载loading
        }

        if (state.isProgress) {
            mLoadingView.show()
        } else {
            mLoadingView.dismiss()
        }

        state.throwable?.also {

            // A TimeoutError shows the not-exist empty layout instead of retry; other errors show
            // retry, and then ErrorText toasts its text and Rejected toasts a fixed message.
            if (it is ApiError.TimeoutError) {
                mStateView?.setEmptyResource(R.layout.sv_empty_video_not_exist) //切換空视频显示
                mStateView?.showEmpty() //显示空布局
            } else {
                mStateView?.showRetry() //显示错误信息
                if (it is ApiError.ErrorText) {
                    it.text?.let { msg ->
                        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show()
                    }
                } else if (it is ApiError.Rejected) {
                    Toast.makeText(BaseApplication.getInstance(), "视频ID为空，无法播放", Toast.LENGTH_SHORT).show()
                }

            }
        }

        state.videoList?.let { data ->
            if (data.isEmpty()) {
                mStateView?.showEmpty() //显示空列表，空视频信息
            } else {
                mStateView?.showContent() //修改为显示成功界面
                adapter?.setData(data)
                mVerticalViewPager?.setCurrentItem(0, true)  //滚动到第一页
                mInitCover = false
            }

        }

        // Action errors only toast, and only for ErrorText with a non-null text; the state view is
        // left as it is.
        state.actionException?.let {
            if (it is ApiError.ErrorText) {
                it.text?.let { msg ->
                    Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show()
                }
            }
        }

        state.uiEvent?.let {
            // NoneEvent dismisses the HUD; other ui events are ignored here.
            if (it is ListEvent.NoneEvent) {
                mLoadingView.dismiss()
            }
        }
    }

    //页面可见性变化时，控制播放
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Same rule as the tab event: resume or pause only a begun player, and pause when no
        // player info exists for mScrollPosition.
        val playerBean = adapter?.findPlayerInfoByPosition(mScrollPosition)

        if (playerBean != null) {
            if (visible) {
                if (playerBean.isBegin) mTXVodPlayer?.resume()
            } else {
                if (playerBean.isBegin) mTXVodPlayer?.pause()
            }
        } else {
            mTXVodPlayer?.pause()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.mIvBack)
                .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The video view is destroyed before the player is stopped, and both references are
        // cleared before the adapter releases its own players.
        mVideoView?.onDestroy()
        mVideoView = null
        mTXVodPlayer?.stopPlay(true)
        mTXVodPlayer = null
        adapter?.release()
    }

    //生命周期onPause
    override fun onPause() {
        super.onPause()
        // The keep-screen-on flag is cleared here and added in onResume, so it holds only while
        // the fragment is resumed.
        activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val playerBean = adapter?.findPlayerInfoByPosition(mScrollPosition)
        if (playerBean != null) {
            if (playerBean.isBegin) mTXVodPlayer?.pause()
        } else {
            mTXVodPlayer?.pause()
        }
    }

    //生命周期onResume
    override fun onResume() {
        super.onResume()
        activity?.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Resumes only on tab 0 while loaded; otherwise nothing changes, and a paused player stays
        // paused.
        if (mViewModel.selectedIndex == 0 && this@PlayListFragment.isLoaded()) {
            adapter?.findPlayerInfoByPosition(mScrollPosition)?.let { playerInfo ->
                if (playerInfo.isBegin) {
                    mTXVodPlayer?.resume()
                }
            } ?: run {
                mTXVodPlayer?.pause()
            }
        }
    }

    //视频逻辑
    override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
        var msg: String? = null
        when (event) {
            TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> {
                Timber.d("onPlayEvent() -> PLAY_EVT_PLAY_BEGIN")
                // Hides the current cover whichever player sent the event.
                mIvCover?.visibility = View.GONE
            }
            TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME -> {
                Timber.d("onPlayEvent() -> 视频I帧到达，开始播放")
                // Marks the sender's page as begun, which enables later resumes. The cover is
                // hidden only when the sender is the current player; a sender without player info
                // gets paused along with the current player.
                val playerInfo = adapter?.findPlayerInfoByPlayer(player)
                if (playerInfo != null) {
                    playerInfo.isBegin = true
                    if (mTXVodPlayer == player) mIvCover?.visibility = View.GONE
                } else {
                    mTXVodPlayer?.pause()
                    player?.pause()
                }
            }
            TXLiveConstants.PLAY_EVT_PLAY_END -> {
                Timber.i("onPlayEvent() -> PLAY_EVT_PLAY_END")
                // restartPlay resumes mTXVodPlayer rather than the player that sent the end event.
                restartPlay()
            }
            -2303 -> msg = "文件不存在"
            -2305 -> msg = "HLS解密key获取失败"
            -2302 -> msg = "获取加速拉流地址失败"
            -2306 -> msg = "获取点播文件信息失败"
            -2304 -> msg = "h265解码失败"

            TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> {
                // A prepared player that is not the current one stays paused until the transformer
                // binds it.
                if (mTXVodPlayer == player) mTXVodPlayer?.resume()
            }

            TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {
                val progress = param?.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS) ?: 0 //已播放的时间
                val duration = param?.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS) ?: 1
                val playable = param?.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS) ?: 1 //已加载的时间

                // Integer percent: with progress 4500 and duration 9000, 4500 * 100 / 9000 gives
                // 50; a missing duration defaults to 1 and a duration of 0 gives 0.
                val playPercent = if (duration > 0) progress * 100 / duration else 0

                Timber.tag("player_info").d("progress = $progress, buffer = $playable, playPercent = $playPercent, duration = $duration")
                //更新当前视频播放进度

                adapter?.findPlayerInfoByPlayer(player)?.let { playerInfo ->
                    playerInfo.mProgressBar?.progress = playPercent
                    // The secondary bar also gets the play percent; the buffered value is only
                    // logged.
                    playerInfo.mProgressBar?.secondaryProgress = playPercent
                }

            }
        }
        // Only the listed negative codes set msg, so every other event ends without a toast.
        if (msg != null) {
            Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun restartPlay() {
        Timber.d("restartPlay()")
        mTXVodPlayer?.resume()
    }

    /**
     * Network status updates are received and ignored.
     */
    override fun onNetStatus(player: TXVodPlayer?, param: Bundle?) {

    }

    /**
     * Error callback for the viewState subscription; it toasts the message, or an empty string
     * when the throwable has none.
     */
    private object ToastErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Toast.makeText(BaseApplication.getInstance(), e.localizedMessage ?: "", Toast.LENGTH_SHORT).show()
        }
    }
}
