/*
 * Builds the pages of a ViewPager of full-screen videos, one page per StandardVideoBean in
 * dataList, and gives each page its own TXVodPlayer recorded as a PlayerInfo keyed by position.
 * instantiateItem binds the bean's counts and state to the page, wires clicks to repository calls
 * (like, appraise, delete), to the comment and share dialogs and to a download, then starts the
 * player; destroyItem stops and drops that position's players. Repository results arrive as
 * Either, are mapped to LoadResult and are tied to scopeProvider through AutoDispose, and handlers
 * check that a PlayerInfo still exists for the position before touching views. An RxBus
 * subscription made at construction keeps follow state in step, and release() must be called to
 * stop every player and end that subscription.
 */
package com.symelia.video.feed.adapter

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.afollestad.materialdialogs.MaterialDialog
import arrow.core.Either
import com.android.architecture.image.ImageLoader
import com.blankj.rxbus.RxBus
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.common.LoadResult
import com.symelia.video.common.toImageUrl
import com.symelia.video.common.toVideoUrl
import com.symelia.video.download.FileDownloader
import com.symelia.video.error.ApiError
import com.symelia.video.event.FollowStateChangeEvent
import com.symelia.video.model.bean.PlayerInfo
import com.symelia.video.model.bean.StandardVideoBean
import com.symelia.video.model.bean.VideoShareBean
import com.symelia.video.playlist.VideoRepository
import com.symelia.video.comment.CommentDialog
import com.symelia.video.feed.share.ShareDialogFragment
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import jp.wasabeef.glide.transformations.BlurTransformation
import timber.log.Timber
import java.io.File

/**
 * type is only compared with 3, which gates the owner's operation bar; playListener is handed to
 * every player this adapter creates.
 */
class VideoFeedAdapter(private val context: Context,
                       private val playListener: ITXVodPlayListener?,
                       private val repository: VideoRepository,
                       private val scopeProvider: ScopeProvider,
                       private val childFragmentManager: FragmentManager,
                       private val type: Int?) : PagerAdapter() {
    /**
     * Pages are indexed by ViewPager position into this list; click handlers take the bean at call
     * time and write changed counts back into that same object.
     */
    private val dataList = ArrayList<StandardVideoBean>()
    /**
     * Holds one entry per live page: instantiatePlayerInfo adds, destroyPlayerInfo removes every
     * entry for a position, release clears all; a lookup miss is how handlers tell a page is gone.
     */
    private val playerInfos = ArrayList<PlayerInfo>()
    /**
     * Host callbacks; while null, avatar clicks and successful deletes have no effect outside the
     * adapter.
     */
    var listener: VideoFeedListener? = null

    /**
     * onDeleted fires after a server delete succeeds while the page is still live; onAuthorClick
     * receives the tapped page's user_id.
     */
    interface VideoFeedListener {
        fun onDeleted()
        fun onAuthorClick(userId: Long)
    }

    /**
     * The player is stopped before its view leaves the container, so a detached page keeps no
     * running player.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        destroyPlayerInfo(position)
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return dataList.size
    }

    /**
     * Every page is reported as changed, so notifyDataSetChanged from setData destroys and
     * rebuilds all pages and their players.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * instantiateItem returns the page view itself as the key object, so identity with the view is
     * the match.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * 根据position查找播放器
     */
    fun findPlayerInfoByPosition(position: Int): PlayerInfo? {
        // Linear scan returning the first entry whose pos matches; the list only holds pages the
        // ViewPager keeps alive.
        for (p in playerInfos) {
            if (p.pos == position) {
                return p
            }
        }
        // A null result means the page was destroyed or never built; callers use it to skip view
        // updates.
        Timber.e("findPlayerInfo() with position[$position] get null.")
        return null
    }

    /**
     * 根据txPlayer查找播放器
     */
    fun findPlayerInfoByPlayer(player: TXVodPlayer?): PlayerInfo? {
        // Returns the first live entry whose player equals the given one, mapping a player back to
        // its page.
        for (p in playerInfos) {
            if (p.txVodPlayer == player) {
                return p
            }
        }
        Timber.e("findPlayerInfo() with player get null.")
        return null
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        // Precondition: position is below getCount(); the bean is read once here and captured by
        // the closures below.
        val data = dataList[position]
        // Inflated with no parent, so the root's layout params are not applied; the view is
        // attached by container.addView at the end.
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_play_video_list, null)
        // The page's id is set to its position.
        view.id = position
        val mIvVideoCover: ImageView = view.findViewById(R.id.mIvVideoCover)
        // The cover is drawn center-cropped and blurred with a placeholder until the image loads.
        ImageLoader.with(context)
            .load(data.info.video_pic.toImageUrl())
            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), BlurTransformation(10)))
                .placeholder(R.drawable.ic_placeholder_video))
            .into(mIvVideoCover)
        val mLevelIndicator: View = view.findViewById(R.id.mLevelIndicator)
        val mTvLevel: TextView = view.findViewById(R.id.mTvLevel)
        // The level badge is hidden on every page.
        mLevelIndicator.visibility = View.GONE
        mTvLevel.visibility = View.GONE

        val mIvUserAvatar: ImageView = view.findViewById(R.id.mIvUserAvatar)
        ImageLoader.with(context)
            .load(data.info.avatar_url.toImageUrl())
            .apply(RequestOptions()
                .placeholder(R.drawable.ic_placeholder_avatar)
                .centerCrop()
                .circleCrop())
            .into(mIvUserAvatar)
        mIvUserAvatar.setOnClickListener {
            if (listener != null) {
                listener!!.onAuthorClick(data.info.user_id)
            }
        }

        val mTvAuthorName: TextView = view.findViewById(R.id.mTvAuthorName)
        // Selecting the label is what lets a marquee ellipsize scroll, if the layout sets one.
        mTvAuthorName.isSelected = true
        mTvAuthorName.text = data.info.nickname
        val mTvVideoTitle: TextView = view.findViewById(R.id.mTvVideoTitle)
        mTvVideoTitle.text = data.info.title

        val mTvTag: TextView = view.findViewById(R.id.mTvTag)
        // The tag is shown only for a non-null, non-empty zhishidian.
        if (data.info.zhishidian == null || data.info.zhishidian!!.isEmpty()) {
            mTvTag.visibility = View.GONE
        } else {
            mTvTag.visibility = View.VISIBLE
            mTvTag.text = data.info.zhishidian
        }

        //点赞相关
        val mIvStarState: ImageView = view.findViewById(R.id.mIvStarState)
        // The star icon starts from is_like; toggleLike changes it afterwards.
        mIvStarState.setImageResource(if (data.status.is_like) R.drawable.ic_video_star_state_checked else R.drawable.ic_video_star_state_normal)
        val mStarView: FrameLayout = view.findViewById(R.id.mStarView)
        // Handlers look the views up again from the page and pass the position, which they use
        // later for the liveness check.
        mStarView.setOnClickListener { toggleLike(position, view.findViewById(R.id.mIvStarState), view.findViewById(R.id.mTvStarCount)) }
        //评论相关
        val mTvCommentCount: TextView = view.findViewById(R.id.mTvCommentCount)
        mTvCommentCount.text = data.info.comment_sum.toString()
        val mCommentView: FrameLayout = view.findViewById(R.id.mCommentView)
        mCommentView.setOnClickListener {
            showComments(position, view.findViewById(R.id.mTvCommentCount))
        }
        //点赞
        val mTvStarCount: TextView = view.findViewById(R.id.mTvStarCount)
        mTvStarCount.text = data.info.like_sum.toString()
        //旋转
        val mIvRotate: ImageView = view.findViewById(R.id.mIvRotate)
        //转发、收藏
        val mTvForwardCount: TextView = view.findViewById(R.id.mTvForwardCount)
        mTvForwardCount.text = data.info.share_sum.toString()
        val mForwardView: FrameLayout = view.findViewById(R.id.mForwardView)
        mForwardView.setOnClickListener { shareVideo(position, view.findViewById(R.id.mTvForwardCount)) }
        //关注相关
        val mTvFollowState: CheckedTextView = view.findViewById<AppCompatCheckedTextView>(R.id.mTvFollowState)
        val authorId = data.info.user_id
        val userInfo = UserSession.getUserInfo()
        // The follow button is hidden on the viewer's own videos; with no logged-in user it is
        // shown.
        if (userInfo != null && authorId == userInfo.id) {
            mTvFollowState.visibility = View.GONE
        } else {
            mTvFollowState.visibility = View.VISIBLE
            // A non-null focus means following; the RxBus handler in init writes focus with the
            // same meaning.
            mTvFollowState.isChecked = data.status.focus != null
            mTvFollowState.setText(if (mTvFollowState.isChecked) R.string.video_follow_author_state_following else R.string.video_follow_author_state_unconcerned)
        }

        //投票相关
        val mTvThumbUpCount: TextView = view.findViewById(R.id.mTvThumbUpCount)
        mTvThumbUpCount.text = data.info.ok_sum.toString()
        // The label and the icon both appraise; state 1 updates the thumb-up count, 2 the
        // thumb-down count.
        view.findViewById<TextView>(R.id.mTvVoteUp).setOnClickListener { appraiseVideo(position, 1, view.findViewById(R.id.mTvThumbUpCount)) }
        view.findViewById<ImageView>(R.id.mIvVoteUp).setOnClickListener { appraiseVideo(position, 1, view.findViewById(R.id.mTvThumbUpCount)) }
        val mTvThumbDownCount: TextView = view.findViewById(R.id.mTvThumbDownCount)
        mTvThumbDownCount.text = data.info.no_sum.toString()
        view.findViewById<TextView>(R.id.mTvVoteDown).setOnClickListener { appraiseVideo(position, 2, view.findViewById(R.id.mTvThumbDownCount)) }
        view.findViewById<ImageView>(R.id.mIvVoteDown).setOnClickListener { appraiseVideo(position, 2, view.findViewById(R.id.mTvThumbDownCount)) }

        //操作相关
        val mLlOperation: LinearLayout = view.findViewById(R.id.mLlOperation)
        // Download and delete appear only for the viewer's own video and only when type is 3.
        if (userInfo != null && authorId == userInfo.id && type == 3) {
            mLlOperation.visibility = View.VISIBLE
            val mTvDelete: LinearLayout = view.findViewById(R.id.mTvDelete)
            view.findViewById<LinearLayout>(R.id.mTvDownload).setOnClickListener { downloadVideo(it, position) }
            mTvDelete.setOnClickListener {
                // Deletion runs only from the positive button; cancel just closes the dialog.
                val dialog = MaterialDialog(context)
                dialog.title(text = "确认删除？")
                dialog.message(text = "删除后将无法恢复")
                dialog.positiveButton(text = "确认") {
                    deleteVideo(position)
                }
                dialog.negativeButton(R.string.text_word_cancel)
                dialog.show()
            }
        } else {
            mLlOperation.visibility = View.GONE
        }

        //其他相关
        val mProgressBar: ProgressBar = view.findViewById(R.id.mProgressBar)
        val mIvPlayBack: TextView = view.findViewById(R.id.mIvPlayBack)
        val mIvPlayForward: TextView = view.findViewById(R.id.mIvPlayForward)
        val mIvPlayButton: ImageView = view.findViewById(R.id.mIvPlayButton)
        val mVideoView: TXCloudVideoView = view.findViewById(R.id.mVideoView)
        // Per-page flag read by the rotate button: false means portrait, matching the rotation set
        // in instantiatePlayerInfo.
        var rotateState = false

        // The PlayerInfo is registered before playback starts, so later liveness checks find this
        // page.
        val playerInfo = instantiatePlayerInfo(position, playListener)
        playerInfo.mTvFollowState = mTvFollowState
        playerInfo.coverView = mIvVideoCover
        playerInfo.playerView = mVideoView
        playerInfo.playButton = mIvPlayButton
        playerInfo.txVodPlayer.setPlayerView(mVideoView)
        playerInfo.mUserId = data.info.user_id
        // isBegin true counts as playing, so the first tap on the video pauses it.
        playerInfo.isBegin = true
        playerInfo.mProgressBar = mProgressBar
        // Autoplay was turned off in instantiatePlayerInfo before this call loads the page's
        // converted URL.
        playerInfo.txVodPlayer.startPlay(data.info.source_url.toVideoUrl())//start play

        mIvRotate.setOnClickListener {
            if (rotateState) {
                playerInfo.txVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT)
            } else {
                playerInfo.txVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE)
            }
            rotateState = !rotateState
        }
        mIvPlayBack.setOnClickListener {
            // Seeks back 10 seconds, clamped at 0: at 4.5 s, time is -5.5 and seek(0) is used.
            val time = playerInfo.txVodPlayer.currentPlaybackTime - 10
            playerInfo.txVodPlayer.seek(if (time < 0) 0f else time)
        }
        mIvPlayForward.setOnClickListener {
            // Seeks forward 10 seconds, clamped to duration: at 95 of 100 s, time is 105 and
            // seek(100) is used.
            val time = playerInfo.txVodPlayer.currentPlaybackTime + 10
            playerInfo.txVodPlayer.seek(if (time > playerInfo.txVodPlayer.duration) playerInfo.txVodPlayer.duration else time)
        }
        mVideoView.setOnClickListener {
            // Taps alternate pause and resume; the play button is visible only while paused.
            if (playerInfo.isBegin) {
                mIvPlayButton.visibility = View.VISIBLE
                playerInfo.txVodPlayer.pause()
            } else {
                mIvPlayButton.visibility = View.GONE
                playerInfo.txVodPlayer.resume()
            }
            playerInfo.isBegin = !playerInfo.isBegin
        }

        // The added view is also the key object for isViewFromObject and destroyItem.
        container.addView(view)
        return view
    }

    @SuppressLint("SetTextI18n")
    private fun toggleLike(position: Int, ivLike: ImageView?, tvLike: TextView?) {
        // The server's reply decides the direction: 1 marks liked and adds one, 2 marks unliked
        // and subtracts one, any other value changes nothing.
        val data = dataList[position]
        //Either转换为Result
        repository.likeVideo(data.info.video_id).map { either ->
            when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure<Int>(either.a)
            }
        }.onErrorReturn { LoadResult.failure(it) }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { t: LoadResult<Int>? ->
                if (t is LoadResult.Success) {
                    // Once the page is gone, the result is dropped, and the bean keeps its old
                    // like state and count.
                    if (findPlayerInfoByPosition(position) == null) {
                        return@subscribe
                    }
                    if (t.data == 1) {//点赞成功
                        ivLike?.setImageResource(R.drawable.ic_video_star_state_checked)
                        data.status.is_like = true
                        data.info.like_sum = data.info.like_sum + 1
                        tvLike?.text = data.info.like_sum.toString()
                    } else if (t.data == 2) {
                        ivLike?.setImageResource(R.drawable.ic_video_star_state_normal)
                        data.status.is_like = false
                        data.info.like_sum = data.info.like_sum - 1
                        tvLike?.text = data.info.like_sum.toString()
                    }
                } else if (t is LoadResult.Failure) {
                    // Errors from the stream were turned into Failure by onErrorReturn; an
                    // ErrorText shows its text, other errors their localized message, and a null
                    // message shows no toast.
                    val e = t.error
                    if (e is ApiError.ErrorText) {
                        e.text?.let { msg ->
                            Toast.makeText(BaseApplication.INSTANCE, msg, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        e.localizedMessage?.let { msg ->
                            Toast.makeText(BaseApplication.INSTANCE, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
    }

    /**
     * 视频评价
     */
    @SuppressLint("SetTextI18n")
    private fun appraiseVideo(position: Int, state: Int, tv: TextView?) {
        // Stream errors become Failure, and the subscription is disposed when scopeProvider's
        // scope ends.
        val data = dataList[position]
        //Either转换为Result
        repository.appraise(data.info.video_id, state).map { either ->
            when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure<String>(either.a)
            }
        }.onErrorReturn { LoadResult.failure(it) }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { t: LoadResult<String>? ->
                if (t is LoadResult.Success) {
                    // The label shows the bean's count plus one, e.g. ok_sum 7 shows 8, and the
                    // bean is left as it is; the toast appears even if the page is gone.
                    if (state == 1) {
                        //点赞成功
                        if (findPlayerInfoByPosition(position) != null) {
                            tv?.text = (data.info.ok_sum + 1).toString()
                        }
                        Toast.makeText(BaseApplication.INSTANCE, "评价成功", Toast.LENGTH_SHORT).show()
                    } else if (state == 2) {
                        //点踩成功
                        if (findPlayerInfoByPosition(position) != null) {
                            tv?.text = (data.info.no_sum + 1).toString()
                        }
                        Toast.makeText(BaseApplication.INSTANCE, "评价成功", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(BaseApplication.INSTANCE, "评价失败", Toast.LENGTH_SHORT).show()
                    }
                } else if (t is LoadResult.Failure) {
                    // Failure messages are shown the same way as in toggleLike.
                    val e = t.error
                    if (e is ApiError.ErrorText) {
                        e.text?.let { msg ->
                            Toast.makeText(BaseApplication.INSTANCE, msg, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        e.localizedMessage?.let { msg ->
                            Toast.makeText(BaseApplication.INSTANCE, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
    }

    private fun showComments(position: Int, tvComment: TextView?) {
        val data = dataList[position]
        // The dialog is keyed by video_id and shown through childFragmentManager.
        val dialog = CommentDialog.newInstance(data.info.video_id)
        dialog.commentCountListener = object : CommentDialog.CommentCountListener {
            @SuppressLint("SetTextI18n")
            override fun onCountChanged(count: Int) {
                // The new count is saved to the bean before the liveness check, so a page rebuilt
                // later still shows it.
                data.info.comment_sum = count
                if (findPlayerInfoByPosition(position) == null) {
                    return
                }
                tvComment?.text = data.info.comment_sum.toString()
            }
        }
        dialog.show(childFragmentManager, CommentDialog::class.java.simpleName)
    }

    /**
     * 删除视频
     */
    private fun deleteVideo(position: Int) {
        // Deletion only reports to the listener; dataList is left unchanged here.
        val data = dataList[position]
        //Either转换为Result
        repository.deleteVideo(data.info.video_id).map { either ->
            when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure<Int>(either.a)
            }
        }.onErrorReturn { LoadResult.failure(it) }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { t: LoadResult<Int>? ->
                if (t is LoadResult.Success) {
                    // If the page has been destroyed meanwhile, onDeleted is not called.
                    if (findPlayerInfoByPosition(position) == null) {
                        return@subscribe
                    }
                    listener?.onDeleted()
                } else if (t is LoadResult.Failure) {
                    val e = t.error
                    if (e is ApiError.ErrorText) {
                        e.text?.let { msg ->
                            Toast.makeText(BaseApplication.INSTANCE, msg, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        e.localizedMessage?.let { msg ->
                            Toast.makeText(BaseApplication.INSTANCE, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
    }

    /**
     * After this, lookups return null, so late repository or dialog callbacks skip view updates.
     */
    fun release() {
        //释放资源
        for (p in playerInfos) {
            // Each player is stopped with true before the list is emptied.
            p.txVodPlayer.stopPlay(true)
        }
        playerInfos.clear()
        // 取消RxBus注册
        RxBus.getDefault().unregister(this)
    }

    /**
     * The list is copied into dataList, and notifyDataSetChanged with POSITION_NONE rebuilds every
     * page.
     */
    fun setData(list: List<StandardVideoBean>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Runs at construction after dataList and playerInfos, which are declared above it, so the
     * callback always sees both lists.
     */
    init {
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<FollowStateChangeEvent>() {
            @SuppressLint("SetTextI18n")
            override fun onEvent(event: FollowStateChangeEvent?) {
                // A null event is ignored.
                event ?: return

                for (videoBean in dataList) {
                    if (event.userId == videoBean.info.user_id) {
                        // Matching beans get focus set to the current time when followed and null
                        // otherwise, so pages built later show the new state.
                        videoBean.status.focus = if (event.isFollow) System.currentTimeMillis() else null
                    }
                }

                // Live pages with the same author id get their follow label set straight from the
                // event.
                for (info in playerInfos) {
                    val userId = event.userId
                    if (userId == info.mUserId) {
                        val mTvFollowState = info.mTvFollowState
                        if (mTvFollowState != null) {
                            mTvFollowState.visibility = View.VISIBLE
                            mTvFollowState.isChecked = event.isFollow
                            mTvFollowState.setText(if (mTvFollowState.isChecked) R.string.video_follow_author_state_following else R.string.video_follow_author_state_unconcerned)
                        }
                    }
                }
            }
        })
    }

    private fun downloadVideo(v: View, pos: Int) {
        // The HUD can be cancelled and tracks progress on a 0 to 100 scale.
        val data = dataList[pos]
        val context = v.context
        val progressBar: KProgressHUD = KProgressHUD.create(context)
            .setCancellable(true)
            .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
            .setLabel(context.resources.getString(R.string.tc_video_publisher_activity_is_downloading))
            .setDimAmount(0.6f)
            .setMaxProgress(100)
            .show()
        // Each UI change from the download callbacks is posted to the tapped view.
        FileDownloader.getInstance().download(data.info.source_url.toVideoUrl(), "clipstore", object : FileDownloader.DownloadListener {
            override fun onComplete(path: String) {
                v.post {
                    progressBar.dismiss()
                    Toast.makeText(BaseApplication.INSTANCE, "下载成功", Toast.LENGTH_SHORT).show()
                }
                //插入系统数据库
                insertIntoMediaStore(path)
            }

            override fun onError() {
                v.post {
                    progressBar.dismiss()
                    Toast.makeText(BaseApplication.INSTANCE, "下载失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onProgress(progress: Int) {
                v.post {
                    progressBar.setProgress(progress)
                }
            }
        })
    }

    /**
     * The date columns take seconds, so milliseconds are divided by 1000: 1234567 ms becomes 1234.
     */
    private fun buildMediaValues(outFile: File): ContentValues {
        val currentTimeMillis = System.currentTimeMillis()
        val values = ContentValues()
        values.put(MediaStore.Video.Media.TITLE, outFile.name)
        values.put(MediaStore.Video.Media.DISPLAY_NAME, outFile.name) //file name with extension
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTimeMillis / 1000)
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTimeMillis / 1000)
        values.put(MediaStore.Video.Media.DATA, outFile.absolutePath)
        values.put(MediaStore.Video.Media.SIZE, outFile.length())
        return values
    }

    private fun insertIntoMediaStore(path: String) {
        val outFile = File(path)
        // Nothing is inserted when the file does not exist, and any exception from the insert is
        // printed and swallowed.
        if (outFile.exists()) {
            try {
                val values = buildMediaValues(outFile)
                // DATE_TAKEN is stored in milliseconds, unlike the seconds in buildMediaValues;
                // the MIME type is always video/mp4.
                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                val context = BaseApplication.INSTANCE.applicationContext
                context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 分享视频
     */
    @SuppressLint("SetTextI18n")
    private fun shareVideo(position: Int, tvForward: TextView?) {
        val model = dataList[position]
        // The share bean is a snapshot of the current collect state and the converted URL.
        val shareBean = VideoShareBean(model.info.video_id, model.info.source_url.toVideoUrl(), model.info.title, model.info.nickname, model.status.is_collect)
        val dialog = ShareDialogFragment.newInstance(shareBean)
        dialog.setShareResultListener(object : ShareDialogFragment.ShareResultListener {
            override fun onCollectChanged(collected: Boolean) {
                // A collect change updates only the bean; this page has no collect view to
                // refresh.
                model.status.is_collect = collected
            }

            override fun onShareFailed(count: Int) {
                // The count is added to the bean before the liveness check, so a rebuilt page
                // shows the new sum; onShareBlocked does the same.
                model.info.share_sum = model.info.share_sum + count
                if (findPlayerInfoByPosition(position) == null) {
                    return
                }
                tvForward?.text = model.info.share_sum.toString()
            }

            override fun onShareBlocked(count: Int) {
                model.info.share_sum = model.info.share_sum + count
                if (findPlayerInfoByPosition(position) == null) {
                    return
                }
                tvForward?.text = model.info.share_sum.toString()
            }
        })
        dialog.show(childFragmentManager, ShareDialogFragment::class.java.simpleName)
    }

    /**
     * 初始化PlayerInfo，生成PlayerInfo
     */
    private fun instantiatePlayerInfo(position: Int, listener: ITXVodPlayListener?): PlayerInfo {
        // Each page gets a new player with portrait rotation, fill-screen rendering and the shared
        // listener.
        Timber.d("instantiatePlayerInfo() -> position = $position")
        val txVodPlayer = TXVodPlayer(context)
        txVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT)
        txVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
        txVodPlayer.setVodListener(listener)
        //设置缓存
        val config = TXVodPlayConfig()
        // Players share a cache folder under external storage, limited to 5 cached items.
        val sdcardDir: File = Environment.getExternalStorageDirectory()
        config.setCacheFolderPath(sdcardDir.getPath() + "/schcache")
        config.setMaxCacheItems(5)
        txVodPlayer.setConfig(config)
        txVodPlayer.setAutoPlay(false)
        // Keeps the raw source_url, not the converted one passed to startPlay, along with the page
        // position.
        val playerInfo = PlayerInfo(
            txVodPlayer, dataList[position].info.source_url, false,
            pos = position
        )
        playerInfos.add(playerInfo)
        return playerInfo
    }

    /**
     * 释放指定position的PlayerInfo资源
     */
    private fun destroyPlayerInfo(position: Int) {
        Timber.d("destroyPlayerInfo() -> position = $position")
        // Repeats until no entry for the position is left, so duplicate entries are stopped and
        // removed too; the last lookup always logs its null result.
        while (true) {
            val pi = findPlayerInfoByPosition(position) ?: return
            pi.txVodPlayer.stopPlay(true)
            playerInfos.remove(pi)
        }
    }
}
