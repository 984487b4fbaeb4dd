/*
 * Runs a voice call screen. Once the microphone permission is granted, the view model loads the
 * call from the launch intent. A receiver value shows the calling fragment and a sponsor value
 * shows the ringing fragment, and a loaded channel lets the chatting fragment replace either. The
 * peer profile, requested by whichever uid arrived, fills a blurred background, avatar and name.
 * Numeric call states and the public methods end the call with a toast, and send a closing text to
 * the receiver first when one is set.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.ui.business.audio

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import com.android.architecture.base.view.activity.BaseActivity
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.R
import com.symelia.video.common.LoadResult
import com.symelia.video.common.toImageUrl
import com.symelia.video.ui.business.audio.chatting.AudioChattingFragment
import com.symelia.video.ui.business.audio.calling.AudioCallingFragment
import com.symelia.video.ui.business.audio.ringing.AudioRingingFragment
import com.symelia.video.model.bean.AudioChannelBean
import com.symelia.video.model.bean.AudioReceiver
import com.symelia.video.model.bean.AudioSponsor
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.autoDisposable
import kotlinx.android.synthetic.main.activity_audio_chat.*
import app.ui.dpToPx
import app.ui.showToast
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class AudioChatActivity : BaseActivity() {
    /**
     * Child container: parent bindings stay visible and audioChatModule adds the view model and
     * loading HUD, which the instance() delegates below resolve lazily on first access.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(audioChatModule)
    }
    private val mLoadingView: KProgressHUD by instance()
    private val mViewModel: AudioViewModel by instance()
    override val layoutId: Int = R.layout.activity_audio_chat
    /**
     * Lazy, so RxPermissions is built from this activity on first use in initListener rather than
     * at field initialisation.
     */
    private val mRxPermissions by lazy { RxPermissions(this) }

    override fun initData() {
        super.initData()
        mViewModel.channel.observe(this, Observer { })
        mViewModel.receiver.observe(
            this,
            Observer {
                // Placeholder title until the profile request answers; updateAvatarAndName then
                // overwrites it with the profile nickname.
                mTvTargetName.text = "连接中..."
                mViewModel.channelHelper.loadUserProfile(it.uid)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.mFlContainer, AudioCallingFragment.newInstance(it))
                    .commit()
            },
        )
        mViewModel.sponsor.observe(
            this,
            Observer {
                // The sponsor's own name shows at once, and the loaded profile later replaces it
                // with the profile nickname.
                mTvTargetName.text = it.name
                mViewModel.channelHelper.loadUserProfile(it.uid)
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.mFlContainer,
                        AudioRingingFragment.newInstance(it),
                    )
                    .commit()
            },
        )

        mViewModel.channelHelper.liveData.observe(
            this,
            Observer {
                // Only a Success result changes the screen; loading or failed results keep the
                // placeholder images and current name.
                when (it) {
                    is LoadResult.Success -> {
                        val profile = it.data
                        updateAvatarAndName(profile.avatar_url.toImageUrl(), profile.nickname)
                    }
                    else -> {}
                }
            },
        )

        mViewModel.callState.observe(
            this,
            Observer {
                // States 2, 3 and 5 send a closing message before finishing, 6 and 7 finish
                // directly, 8 switches to the chatting fragment, and any other value, such as 1 or
                // 4, is ignored.
                when (it) {
                    // 对方拒绝
                    2 -> {
                        Toast.makeText(this, "对方已拒绝", Toast.LENGTH_SHORT).show()
                        finishWithSendMessage("语音通话：已拒绝")
                    }
                    // 进入通话界面
                    8 -> {
                        showChannelFragment()
                    }
                    // 对方取消
                    6 -> {
                        Toast.makeText(this, "对方已取消", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                    // 己方取消
                    3 -> {
                        Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show()
                        finishWithSendMessage("语音通话：已取消")
                    }
                    // 无应答超时
                    5 -> {
                        Toast.makeText(this, "对方无应答，超时结束", Toast.LENGTH_SHORT).show()
                        finishWithSendMessage("语音通话：超时取消")
                    }
                    // 连接失败
                    7 -> {
                        Toast.makeText(this, "语音通话连接失败", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            },
        )
    }

    /**
     * Loads the same uri twice. One copy is blurred (radius 25, sampling 1) and centre-cropped
     * into the full background, and the other gets rounded corners and a centre crop for the
     * avatar. Each shows its own placeholder while loading.
     */
    private fun updateAvatarAndName(
        uri: String,
        name: String,
    ) {
        // 背景模糊
        ImageLoader.with(this)
            .load(uri)
            .placeholder(R.drawable.shape_audio_chat_bg_default)
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        BlurTransformation(25, 1),
                        CenterCrop(),
                    ),
                ),
            ).into(iv_avatar_bg)
        // 头像
        ImageLoader.with(this)
            .load(uri)
            .placeholder(R.drawable.ic_baseline_person_24_white)
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        RoundedCornersTransformation(6.0f.dpToPx(), 0),
                        CenterCrop(),
                    ),
                ),
            ).into(iv_avatar)
        // 对方昵称
        mTvTargetName.text = name
    }

    /**
     * Public entry to the same switch that call state 8 triggers.
     */
    fun showChannel() {
        showChannelFragment()
    }

    /**
     * Only forwards to the view model's setRingingState; this method changes nothing on screen
     * itself.
     */
    fun cancelCall() {
        mViewModel.setRingingState()
    }

    private fun showChannelFragment() {
        // Without a loaded channel this returns early, so state 8 or showChannel arriving before
        // the channel leaves the current fragment in place.
        val channel = mViewModel.channel.value ?: return
        supportFragmentManager.beginTransaction()
            .replace(R.id.mFlContainer, AudioChattingFragment.newInstance(channel))
            .commit()
    }

    private fun finishWithSendMessage(text: String) {
        Timber.d("finishWithSendMessage: $text")
        // Only a set receiver gets the closing text; with none, the activity finishes at once.
        val receiver = mViewModel.receiver.value
        if (receiver != null) {
            // finish waits for the send result: Success and Failure both close the screen, so a
            // failed send does not keep it open, while any other result leaves it waiting.
            mViewModel.pushHandler.sendMessage(receiver.uid, text, 1, false) {
                when (it) {
                    is LoadResult.Failure -> {
                        Timber.d("finishWithSendMessage: failure, ${it.error.message}")
                        finish()
                    }
                    is LoadResult.Success -> {
                        Timber.d("finishWithSendMessage: success")
                        finish()
                    }
                    else -> {}
                }
            }
        } else {
            finish()
        }
    }

    /**
     * Same toast and finish as call state 6, but reached without going through the view model.
     */
    fun onPeerCancelled() {
        Toast.makeText(this, "对方已取消", Toast.LENGTH_SHORT).show()
        finish()
    }

    fun retryConnect() {
        mViewModel.setConnectedState()
    }

    override fun initListener() {
        super.initListener()
        // The call is loaded only after RECORD_AUDIO is granted, and a refusal ends the screen
        // with the refused message. autoDisposable ties the subscription to scopeProvider, so it
        // is disposed with the activity's lifecycle.
        mRxPermissions
            .request(Manifest.permission.RECORD_AUDIO)
            .autoDisposable(scopeProvider)
            .subscribe {
                when (it) {
                    true -> {
                        intent?.let {
                            mViewModel.loadFromIntent(it)
                        }
                    }
                    false -> {
                        Toast.makeText(this, "需授权麦克风权限才可使用", Toast.LENGTH_SHORT).show()
                        finishWithSendMessage("语音通话：已拒绝")
                    }
                }
            }
    }

    fun updateCallEvent(event: Int) {
        Timber.d("updateCallEvent: event = [$event]")
        // Passed unchanged to the view model's setCallState.
        mViewModel.setCallState(event)
    }

    companion object {
        /**
         * Writes the channel extra, plus the receiver and sponsor extras only when they are
         * non-null, so giving both writes both. Returns the same context it was given.
         */
        @JvmStatic
        fun start(
            context: Context,
            channel: AudioChannelBean,
            receiver: AudioReceiver? = null,
            sponsor: AudioSponsor? = null,
        ): Context =
            context.apply {
                startActivity(
                    Intent(this, AudioChatActivity::class.java)
                        .apply {
                            putExtra("key_channel", channel)
                            Timber.d("channel: $channel")
                            receiver?.let { putExtra("key_receiver", it) }
                            sponsor?.let { putExtra("key_sponsor", it) }
                            // Started from a push receiver there is no activity task to join.
                            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        },
                )
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // titleBar pads mTitleView below the status bar, statusBarDarkFont(false) keeps status bar
        // icons light, and keyboardEnable lets the layout adjust when the soft keyboard opens.
        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .statusBarDarkFont(false)
            .keyboardEnable(true)
            .init()
    }

    fun onEndCall(duration: String) {
        Timber.d("endCall: duration = [$duration]")
        showToast("通话已结束")
        // The duration string is appended as given, so "03:21" yields "语音通话：03:21".
        finishWithSendMessage("语音通话：$duration")
    }

    // 通话期间屏蔽返回键
    override fun onBackPressed() {}
}
