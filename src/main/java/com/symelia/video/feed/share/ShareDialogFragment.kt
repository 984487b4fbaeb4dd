/*
 * Bottom-anchored dialog offering share, collect, report and download actions for one video passed
 * in through its arguments. initView stores the parcelled video in the injected ShareViewModel and
 * sets the collect label, while initData wires throttled clicks to the view model and to
 * WeChatShare and renders each ShareViewState through onNewState. A share click records shareType
 * before calling shareVideo, and a later ShareRespEvent on RxBus starts the matching upload.
 * Outcomes reach an optional ShareResultListener, and the Retry and Empty errors also close the
 * dialog.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.feed.share

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.rxbus.RxBus
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.account.WeChatShare
import com.symelia.video.error.ApiError
import com.symelia.video.event.ShareRespEvent
import com.symelia.video.model.bean.VideoShareBean
import com.symelia.video.ui.common.WebViewActivity
import com.uber.autodispose.autoDisposable
import app.core.RxSchedulers
import app.core.ScreenMetrics
import app.dialog.BaseDialogFragment
import app.rx.throttledClicks
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class ShareDialogFragment : BaseDialogFragment() {
    /**
     * Resolved from the lazy kodein below; it holds selectedVideo and emits the states rendered by
     * onNewState.
     */
    private val mViewModel by instance<ShareViewModel>()
    /**
     * The two progress HUDs are told apart only by tag: "loading" follows state.isLoading, while
     * "downloading" shows StatusCode progress and is dismissed on Closed or Disconnected.
     */
    private val mLoadingView by instance<KProgressHUD>("loading")
    private val mDownloadingView by instance<KProgressHUD>("downloading")
    private val mLoginManager: WeChatShare by instance()
    override fun getLayoutId(): Int = R.layout.dialog_fragment_share
    // 1: share to session, otherwise share to timeline
    private var shareType = 1
    /**
     * Built lazily, so parentKodein is only read when the first injected property is used;
     * shareModule adds the share bindings on top.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(shareModule)
    }
    private var listener: ShareResultListener? = null

    interface ShareResultListener {
        fun onShareFailed(reason: Int)
        fun onShareBlocked(reason: Int)
        fun onCollectChanged(isCollected: Boolean)
    }

    companion object {
        /**
         * The video is stored under "key_video_info", the same key initView reads back, so the two
         * strings must change together.
         */
        fun newInstance(shareVideo: VideoShareBean) =
                ShareDialogFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("key_video_info", shareVideo)
                    }
                }
    }

    /**
     * Every callback is invoked with a safe call, so with no listener set the outcomes appear only
     * as toasts and label changes.
     */
    fun setShareResultListener(listener: ShareResultListener?) {
        this.listener = listener
    }

    /**
     * The loading HUD is updated on every state before the throwable is checked; a null throwable
     * means nothing else changes, and each ApiError subtype selects one outcome.
     */
    private fun onNewState(state: ShareViewState) {
        if (state.isLoading) mLoadingView.show()
        else mLoadingView.dismiss()
        when (val e = state.throwable) {
            null -> {}
            is ApiError.Retry -> {
                listener?.onShareFailed(1)
                dismissAllowingStateLoss() }
            is ApiError.Empty -> {
                listener?.onShareBlocked(1)
                dismissAllowingStateLoss() }
            is ApiError.NoToken -> Toast.makeText(BaseApplication.getInstance(), "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u64cd\u4f5c\u5931\u8d25", Toast.LENGTH_SHORT).show()
            is ApiError.Expired -> {
                // This branch marks the video as collected, the counterpart of LoggedOut below;
                // both are the replies to toggleCollect.
                Toast.makeText(BaseApplication.getInstance(), "\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show()
                listener?.onCollectChanged(true)
                requireView().findViewById<TextView>(R.id.mTvCollectState).run {
                    text = resources.getString(R.string.share_dialog_collect_state_yes)
                }
            }
            is ApiError.LoggedOut -> {
                Toast.makeText(BaseApplication.getInstance(), "\u53d6\u6d88\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show()
                requireView().findViewById<TextView>(R.id.mTvCollectState).run {
                    text = resources.getString(R.string.share_dialog_collect_state_no)
                }
                listener?.onCollectChanged(false)
            }
            is ApiError.Closed -> {
                mDownloadingView.dismiss()
                Toast.makeText(BaseApplication.getInstance(), resources.getString(R.string.tc_vod_player_activity_download_video_download_failed), Toast.LENGTH_SHORT).show()
            }
            is ApiError.Disconnected -> {
                mDownloadingView.dismiss()
                Toast.makeText(BaseApplication.getInstance(), "\u4e0b\u8f7d\u6210\u529f", Toast.LENGTH_SHORT).show()
            }
            is ApiError.StatusCode -> {
                // e.status is passed straight to the HUD as its progress value, and show is called
                // again on every progress state.
                mDownloadingView.setProgress(e.status)
                mDownloadingView.show()
            }
        }
    }

    override fun applyWindowAttributes(window: Window) {
        dialog?.setCanceledOnTouchOutside(true)
        window.setGravity(Gravity.BOTTOM)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        window.setWindowAnimations(R.style.BottomAnimation)
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_comment_bg)
        // The dialog takes 30% of the screen height, truncated by toInt, so a 2000 px screen gives
        // a 600 px tall window at full width.
        val height = (ScreenMetrics.getScreenHeight(context!!) * 0.3F).toInt()
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    override fun initData() {
        super.initData()
        // The fragment itself is the RxBus subscriber; the event's contents are ignored and only
        // the current shareType decides which upload runs.
        RxBus.getDefault().subscribe(this,object : RxBus.Callback<ShareRespEvent>() {
            override fun onEvent(event: ShareRespEvent) {
                when (shareType) {
                    1 -> mViewModel.startUploadSession()
                    else -> mViewModel.startUploadTimeline()
                }
            }
        })
        // States are delivered on the UI scheduler, and autoDisposable ends the subscription when
        // scopeProvider's scope ends.
        mViewModel.observeViewState()
                .observeOn(RxSchedulers.ui)
                .autoDisposable(scopeProvider)
                .subscribe(::onNewState)
        requireView().findViewById<ImageView>(R.id.mIvClose).throttledClicks()
                .autoDisposable(scopeProvider)
                .subscribe {
                    dismissAllowingStateLoss()
                }
        requireView().findViewById<ImageView>(R.id.mIvShareSession).throttledClicks()
                .autoDisposable(scopeProvider)
                .subscribe {
                    // With no selected video, a toast is shown and nothing is shared.
                    val video = mViewModel.selectedVideo
                    if (video != null) {
                        // Set before shareVideo so the later ShareRespEvent runs the session
                        // upload, not the timeline one.
                        shareType = 1
                        // The launcher icon is decoded again on every tap and passed to shareVideo
                        // as the image.
                        val bmp = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
                        mLoginManager.shareVideo(1, video.videoId, video.videoTitle, video.videoAuthor, bmp)
                    }
                    else Toast.makeText(BaseApplication.getInstance(), resources.getString(R.string.share_failed_null_video_info), Toast.LENGTH_SHORT).show()
                }
        requireView().findViewById<ImageView>(R.id.mIvShareTimeline).throttledClicks()
                .autoDisposable(scopeProvider)
                .subscribe {
                    val video = mViewModel.selectedVideo
                    if (video != null)
                    {
                        // Any value other than 1 sends the later ShareRespEvent to
                        // startUploadTimeline.
                        shareType = 2
                        val bmp = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
                        mLoginManager.shareVideo(2, video.videoId, video.videoTitle, video.videoAuthor, bmp)
                    }
                    else Toast.makeText(BaseApplication.getInstance(), resources.getString(R.string.share_failed_null_video_info), Toast.LENGTH_SHORT).show()
                }

        requireView().findViewById<ImageView>(R.id.mIvCollectState).throttledClicks()
                .autoDisposable(scopeProvider)
                .subscribe {
                    // The result comes back through onNewState, whose Expired and LoggedOut
                    // branches update the label and notify the listener.
                    mViewModel.toggleCollect()
                }
        requireView().findViewById<ImageView>(R.id.mIvReport).throttledClicks()
                .autoDisposable(scopeProvider)
                .subscribe {
                    val video = mViewModel.selectedVideo
                    // The report page receives the video id and the session token; if getUserInfo
                    // returns null, string interpolation inserts the text null as the token.
                    if (video != null) WebViewActivity.start(context!!,
                            resources.getString(R.string.tab_title_report),
                            "https://video-app.example/h5/complain?video_id=${video.videoId}&token=${UserSession.getUserInfo()?.token}")
                }
        requireView().findViewById<ImageView>(R.id.mIvDownload).throttledClicks()
                .autoDisposable(scopeProvider)
                .subscribe {
                    // Download progress and its end come back as StatusCode, Closed and
                    // Disconnected states.
                    mViewModel.downloadVideo()
                }
    }

    override fun initView() {
        super.initView()
        // Reads the parcel written by newInstance; missing arguments leave selectedVideo null, so
        // the share and report clicks do nothing beyond the toast.
        mViewModel.selectedVideo = arguments?.getParcelable("key_video_info")
        requireView().findViewById<TextView>(R.id.mTvCollectState).run {
            // Comparing with true makes a null video or null flag show the not-collected text.
            text = if (mViewModel.selectedVideo?.isCollected == true) resources.getString(R.string.share_dialog_collect_state_yes)
            else resources.getString(R.string.share_dialog_collect_state_no)
        }
    }
}
