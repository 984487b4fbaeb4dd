package com.symelia.video.model.bean

import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.ProgressBar
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Video 视频Item的信息
 */
data class PlayerInfo(var txVodPlayer: TXVodPlayer,
                      var playURL: String,
                      var isBegin: Boolean,
                      var playerView: TXCloudVideoView?=null,
                      var pos : Int,
                      var coverView:ImageView? =null,
                      var playButton: ImageView?=null,
                      var mTvFollowState:CheckedTextView?=null,
                      var mUserId:Long? =null,
                      var mProgressBar: ProgressBar?=null
)
