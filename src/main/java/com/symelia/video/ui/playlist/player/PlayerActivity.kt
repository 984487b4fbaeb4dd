/*
 * Plays a single video from a URL passed in the launching intent, using Tencent's TXVodPlayer. It
 * also shows a cover image until playback begins. onCreate() loads the cover, sets up the player
 * and starts it, then wires the rotate, back, tap, rewind and forward controls. The player reports
 * back through onPlayEvent(), which hides the cover, drives the progress bar, toasts known error
 * codes and resumes playback. The lifecycle methods pause and resume the player and keep the
 * screen awake only while in the foreground. onDestroy() stops the player.
 */
package com.symelia.video.ui.playlist.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import kotlinx.android.synthetic.main.activity_single_player.*
import timber.log.Timber

class PlayerActivity : AppCompatActivity(), ITXVodPlayListener {

    private lateinit var mTXVodPlayer: TXVodPlayer
    /**
     * Read from the "path" extra; if it is null, startPlay receives an empty string.
     */
    private var videoUrl: String? = null
    private var coverUrl: String? = null
    /**
     * True while the landscape render rotation is applied; the rotate button flips it after each
     * change.
     */
    private var rotated: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_player)

        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            init()
        }


        videoUrl = intent.getStringExtra("path")
        coverUrl = intent.getStringExtra("coverpath")

        Timber.d("mVideoUrl = [$videoUrl]")
        Timber.d("mCoverUrl = [$coverUrl]")

        // The cover stays visible until onPlayEvent gets PLAY_BEGIN or the first I-frame and hides
        // it.
        ImageLoader.with(this@PlayerActivity).apply {
            load(coverUrl?.toImageUrl())
                    .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterInside()))
                            .placeholder(R.drawable.ic_placeholder_video))
                    .into(mIvVideoCover)
        }

        // The listener and config are set before startPlay, so the first events and the cache
        // settings apply to this playback.
        mTXVodPlayer = TXVodPlayer(this).apply {
            setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT)
            setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
            setVodListener(this@PlayerActivity)
            TXVodPlayConfig().apply {
                setCacheFolderPath(Environment.getExternalStorageDirectory().path + "/schcache")
                setMaxCacheItems(5)
            }.also {
                setConfig(it)
            }
            setAutoPlay(true)
            setPlayerView(mVideoView)
            startPlay(videoUrl ?: "")
        }

        // 旋转画面
        mIvRotate.setOnClickListener {
            if (rotated) {
                mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT)
            } else {
                mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE)
            }

            rotated = !rotated
        }

        mIvBack.setOnClickListener {
            finish()
        }

        // Tapping the video toggles between pause and resume, and shows the play-button overlay
        // only while paused.
        mVideoView.setOnClickListener {
            if (mTXVodPlayer.isPlaying) {
                mIvPlayButton.visibility = View.VISIBLE
                mTXVodPlayer.pause()
            } else {
                mIvPlayButton.visibility = View.GONE
                mTXVodPlayer.resume()
            }
        }

        mTvRewind.setOnClickListener {
            // The position is clamped at zero; for example, at 4.5 the result is -5.5, so the seek
            // goes to 0.
            val position = mTXVodPlayer.currentPlaybackTime - 10
            mTXVodPlayer.seek(if (position < 0) 0F else position)

        }

        mTvForward.setOnClickListener {
            // The position is clamped to the duration; for example, with duration 60 and position
            // 55, the result 65 becomes 60.
            val position = mTXVodPlayer.currentPlaybackTime + 10
            mTXVodPlayer.seek(if (position > mTXVodPlayer.duration) mTXVodPlayer.duration else position)
        }

    }

    /**
     * Network status callbacks are received but ignored.
     */
    override fun onNetStatus(player: TXVodPlayer?, bundle: Bundle?) {

    }

    override fun onPlayEvent(player: TXVodPlayer?, event: Int, bundle: Bundle?) {

        Timber.d("onPlayEvent() with event = [$event] ${player?.bitrateIndex}")

        when (event) {
            TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> {
                Timber.d("onPlayEvent() -> PLAY_EVT_PLAY_BEGIN")
                mIvVideoCover.visibility = View.GONE
            }

            TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {

                // If the bundle is null, progress is 0 and duration is 1, so the percentage comes
                // out as 0.
                val progress = bundle?.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS) ?: 0
                val duration = bundle?.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS) ?: 1
                val buffer = bundle?.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS) ?: 1
                // Integer percentage: 4500 ms of 60000 ms gives 450000 / 60000 = 7. The zero check
                // avoids division by zero when the bundle reports no duration.
                val playPercent = if (duration != 0) progress * 100 / duration else 0
                Timber.tag("player_info").d(
                        "progress = $progress,"
                                + " buffer = $buffer, playPercent = $playPercent, "
                                + "duration = $duration")
                mProgressBar.progress = playPercent
                // Secondary progress gets the same playPercent; the buffer value is only logged.
                mProgressBar.secondaryProgress = playPercent
            }

            TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME -> {

                Timber.d("onPlayEvent() -> 视频I帧到达，开始播放")
                mIvVideoCover.visibility = View.GONE

            }
            TXLiveConstants.PLAY_EVT_PLAY_END -> {
                Timber.i("onPlayEvent() -> PLAY_EVT_PLAY_END")
                mTXVodPlayer.resume()
            }
        }

        // Negative events are errors. Only the five codes listed produce a toast, and any other
        // negative code is silently ignored. The toast uses the application instance rather than
        // this activity as its context.
        if (event < 0) {

            var msg: String? = null
            when (event) {
                -2303 -> {
                    msg = "文件不存在"
                }
                -2306 -> {
                    msg = "获取点播文件信息失败"
                }
                -2305 -> {
                    msg = "HLS解密key获取失败"
                }
                -2302 -> {
                    msg = "获取加速拉流地址失败"
                }
                -2304 -> {
                    msg = "h265解码失败"
                }
            }
            if (msg != null) {
                Toast.makeText(BaseApplication.INSTANCE, msg, Toast.LENGTH_SHORT).show()
            }
        }

        if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            mTXVodPlayer.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        // The keep-screen-on flag is held only between onResume and onPause.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mIvPlayButton.visibility = View.VISIBLE
        mTXVodPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mIvPlayButton.visibility = View.GONE

        // This also runs right after onCreate, following the player's autoplay start.
        mTXVodPlayer.resume()

    }

    override fun onDestroy() {
        super.onDestroy()

        // The player view is torn down before the player is stopped.
        mVideoView?.onDestroy()
        mTXVodPlayer.stopPlay(true)
    }

    companion object {

        /**
         * Returns the given context so calls can be chained; a null path ends up as an empty URL
         * in onCreate.
         */
        fun start(context: Context, path: String?, coverPath: String?): Context {

            val intent = Intent(context, PlayerActivity::class.java)
            intent.putExtra("path", path)
            intent.putExtra("coverpath", coverPath)
            context.startActivity(intent)
            return context
        }
    }

}
