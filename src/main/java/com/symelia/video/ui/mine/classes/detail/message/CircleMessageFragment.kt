/*
 * Runs a class circle's chat screen. The fragment inflates its binding, wires the input controls,
 * and then polls the view model for new messages every three seconds while it is resumed. Text,
 * voice recordings, picked images and videos, coin sends, likes, forwards and call requests all go
 * to ClassesMessageViewModel. The view model answers through one view-state stream, handled in
 * onNewState, and through three LiveData observers. A finished image, audio or video upload is
 * chained into sendMessage with a numeric message type (2, 6 or 3), and a coin send uses type 8.
 * Every list event redraws the adapter from the view model's shared messages list.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.ui.mine.classes.detail.message

import app.core.RxSchedulers
import timber.log.Timber
import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.effective.android.panel.view.panel.PanelView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.kaopiz.kprogresshud.KProgressHUD
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.common.LoadResult
import com.symelia.video.common.LoadType
import com.symelia.video.common.toAudioUrl
import com.symelia.video.common.toImageUrl
import com.symelia.video.common.toThumbnail
import com.symelia.video.databinding.FragmentCircleMessageV2Binding
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AudioRingBean
import com.symelia.video.model.bean.AudioSponsor
import com.symelia.video.model.resp.CircleData
import com.symelia.video.model.resp.CircleMessageEntity
import com.symelia.video.model.resp.CircleMessageWrapper
import com.symelia.video.model.resp.isAgent
import com.symelia.video.model.resp.isStudent
import com.symelia.video.model.resp.isTeacher
import com.symelia.video.ui.business.audio.AudioChatActivity
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.mine.user.UserPageActivity
import com.symelia.video.ui.playlist.player.PlayerActivity
import com.symelia.video.circle.adapter.CallMemberAdapter
import com.symelia.video.circle.adapter.CircleMessageAdapter
import com.symelia.video.circle.adapter.ClassSummaryAdapter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.autoDisposable
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.Observable
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import app.fragment.KodeinImmersionFragment
import app.ui.dpToPxInt
import app.ui.hideKeyboardFromFragment
import com.jakewharton.rxbinding3.view.clicks
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import com.blankj.utilcode.util.FileUtils
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.utils.PanelUtil
import com.effective.android.panel.view.panel.IPanelView
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.ufreedom.floatingview.Floating
import com.ufreedom.floatingview.FloatingBuilder
import com.ufreedom.floatingview.transition.ScaleFloatingTransition
import com.zhihu.matisse.engine.impl.GlideEngine
import app.base.arch.widget.WaterMarkDrawable
import app.media.audio.AudioPlayListener
import app.media.audio.AudioPlayManager
import app.media.audio.AudioRecordListener
import app.media.audio.AudioRecordManager
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Holds per-screen state: the input mode (voiceMode), the resumed flag that gates polling, the
 * panel helper, and the recording popup kept inside audioRecordListener. Nearly everything else is
 * delegated to viewModel.
 */
class CircleMessageFragment : KodeinImmersionFragment() {

    /**
     * Extends the parent container and adds ClassesMessageModule, so viewModel and the two named
     * HUDs below resolve from either one. Kodein.lazy defers building the container until the
     * first injected property is read.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(ClassesMessageModule.module)
    }


    companion object {

        /**
         * Stores the circle id under "circle_id". processLogic reads it back with -1 as the
         * fallback when the argument is absent.
         */
        fun newInstance(circleId: Long): CircleMessageFragment {
            val fragment = CircleMessageFragment()
            val bundle = Bundle()
            bundle.putLong("circle_id", circleId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: FragmentCircleMessageV2Binding
    /**
     * loadingHud is an indeterminate spinner for short requests. uploadHud is driven by
     * VideoUploadProgress values during video uploads.
     */
    private val loadingHud: KProgressHUD by instance("normal")
    private val uploadHud: KProgressHUD by instance("uploading")
    internal val viewModel: ClassesMessageViewModel by instance()
    /**
     * One adapter instance for the fragment's life. Its data is replaced through setNewInstance or
     * setList whenever viewModel.messages changes.
     */
    private val messageAdapter by lazy { CircleMessageAdapter() }
    private val flyAnimator by lazy { Floating(requireActivity()) }
    /**
     * The "play" sound is started in onComplete after a voice message finishes. The empty prepared
     * listener does nothing.
     */
    private val playSoundPlayer by lazy {
        MediaPlayer.create(context, R.raw.play).apply {
            setOnPreparedListener { }
        }
    }
    /**
     * The "send" sound is started as soon as a recorded file is handed to uploadAudio, before the
     * upload result is known.
     */
    private val sendSoundPlayer by lazy {
        MediaPlayer.create(context, R.raw.send).apply {
            setOnPreparedListener { }
        }
    }
    private val rxPermissions by lazy { RxPermissions(this) }

    /**
     * True only between onResume and onPause. Poll ticks that arrive while it is false are
     * dropped, not queued.
     */
    private var resumed = false

    /**
     * The order matters. processLogic sets classId before any load, and initEvent subscribes to
     * the view-state stream. startPolling issues the Initial load only after that subscription
     * exists, so the first load's events reach onNewState.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCircleMessageV2Binding.inflate(layoutInflater)
        processLogic()
        initEvent()
        startPolling()
        return binding.root
    }

    fun startPolling() {
        viewModel.loadCircleMessages(LoadType.Initial)
        // intervalRange(0, Long.MAX_VALUE, 3, 3, SECONDS) emits its first tick after 3 s and then
        // one every 3 s, each asking for messages newer than the current list. The subscription is
        // disposed through scopeProvider. If the stream errors, it terminates, and no further
        // polling happens for this view.
        Observable.intervalRange(0, Long.MAX_VALUE, 3, 3, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe({
                if (!resumed) return@subscribe
                viewModel.loadCircleMessages(LoadType.Latest)
            }, {
                if (!resumed) return@subscribe
                Timber.e(it.localizedMessage)
            })
    }

    /**
     * Read only by showSendCoinDialog, which offers 2 coins per member. For example, 25 members
     * gives 50 coins.
     */
    var classSize = 0

    /**
     * Set by initAudioRecord to the "audio" folder under the app cache directory, which is also
     * passed to AudioRecordManager as the save path.
     */
    private var audioDir: File? = null

    /**
     * Stays null until onActivityCreated builds it, which is why callers such as updateInputMode
     * use ?. on it.
     */
    private var panelSwitchHelper: PanelSwitchHelper? = null

    /**
     * Configures views that depend on the signed-in user and on the fragment arguments. It has no
     * network calls of its own.
     */
    fun processLogic() {
        //添加水印
        binding.mTvWaterMark.background = WaterMarkDrawable(
            context,
            arrayListOf("${UserSession.getUserInfo()?.id} ${UserSession.getUserInfo()?.nickname}"),
            -30,
            13
        )

        // voiceMode starts as true, so the first call shows the text field and send button and
        // hides the hold-to-talk button.
        updateInputMode()
        // Falls back to -1 both when arguments is null and when the key is missing. Every later
        // load and the sign-in screen use this classId.
        viewModel.classId = arguments?.getLong("circle_id", -1L) ?: -1L
        Timber.d("processLogic -> mCircleId = [${viewModel.classId}]")
        // A plain vertical list. New messages are appended at the end, and the code scrolls to
        // size - 1 to show the newest one.
        binding.mRecyclerView.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = messageAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Teachers get photo, video, coin and sign-in entries. The audio-call entry is INVISIBLE
        // rather than GONE, so it keeps its space in the panel layout.
        if (UserSession.getUserInfo()?.isTeacher == true) {
            binding.panelEmotion.findViewById<LinearLayout>(R.id.ll_photo).visibility = View.VISIBLE
            binding.panelEmotion.findViewById<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
            binding.panelEmotion.findViewById<LinearLayout>(R.id.ll_send_coin).visibility = View.VISIBLE
            binding.panelEmotion.findViewById<LinearLayout>(R.id.ll_sign_in).visibility = View.VISIBLE
            binding.panelEmotion.findViewById<LinearLayout>(R.id.ll_audio_call).visibility = View.INVISIBLE
            binding.mDoubleClickLayout.visibility = View.GONE
        }

        // Students get photo and video only, plus the double-click thumb-up layout that teachers
        // do not see.
        if (UserSession.getUserInfo()?.isStudent == true) {
            binding.panelEmotion.findViewById<LinearLayout>(R.id.ll_photo).visibility = View.VISIBLE
            binding.panelEmotion.findViewById<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
            binding.panelEmotion.findViewById<LinearLayout>(R.id.ll_send_coin).visibility = View.INVISIBLE
            binding.panelEmotion.findViewById<LinearLayout>(R.id.ll_sign_in).visibility = View.INVISIBLE
            binding.panelEmotion.findViewById<LinearLayout>(R.id.ll_audio_call).visibility = View.INVISIBLE
            binding.mDoubleClickLayout.visibility = View.VISIBLE
        }
        // Runs last, so for an agent it overrides the earlier branches and removes the whole input
        // container. A user matching none of the three roles keeps the layout's default
        // visibilities.
        if (UserSession.getUserInfo()?.isAgent == true) {
            binding.mDoubleClickLayout.visibility = View.GONE
            binding.mInputContainer.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Runs after onCreateView, so binding.mRecyclerView already exists when the panel helper is
     * attached to it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPanelSwitch()
    }

    /**
     * Clears the panel library's stored data and then builds the helper only once. If
     * onActivityCreated runs again, the existing helper is re-attached to the recycler instead of
     * being rebuilt.
     */
    private fun initPanelSwitch() {
        PanelUtil.clearData(requireContext())
        if (panelSwitchHelper == null) {
            panelSwitchHelper = PanelSwitchHelper.Builder(this)
                .addPanelChangeListener(object : OnPanelChangeListener {
                    // Opening a panel forces the text layout (voiceMode = true), so the
                    // hold-to-talk button is never shown together with an open panel.
                    override fun onPanel(panel: IPanelView?) {
                        if (panel is PanelView) {
                            voiceMode = true
                            updateInputMode()
                        }
                    }

                    override fun onKeyboard() {
                        // Each time the soft keyboard shows, the panel library's stored data is
                        // cleared again, the same call made before building.
                        PanelUtil.clearData(requireContext())
                    }

                    override fun onPanelSizeChange(
                        panelView: IPanelView?,
                        portrait: Boolean,
                        oldWidth: Int,
                        oldHeight: Int,
                        width: Int,
                        height: Int
                    ) {
                        Timber.d("onPanelSizeChange")
                    }

                    override fun onNone() {

                    }
                })
                .logTrack(false)
                .build(false)
        }
        binding.mRecyclerView.setPanelSwitchHelper(panelSwitchHelper)
    }

    /**
     * Sets up recording only when the fragment has a context. The maximum is set to 60 seconds,
     * the save directory is created if missing, and the touch handling on mBtnVoice is wired.
     */
    private fun initAudioRecord() {
        context?.run {
            val audioRecordManager = AudioRecordManager.getInstance(this)
            audioRecordManager.setMaxVoiceDuration(60)
            val audioDir = File(cacheDir, "audio")
            Timber.d("initRecordListener with audioDir = [${audioDir.absolutePath}]")
            if (!audioDir.exists()) {
                audioDir.mkdirs()
            }
            AudioRecordManager.getInstance(this).setAudioSavePath(audioDir.absolutePath)
            this@CircleMessageFragment.audioDir = audioDir
            // Press starts a recording. Dragging out of the button area (see isTouchOutside) flags
            // a pending cancel, and dragging back resumes. Release stops the recording and resets
            // the manager, so the next press starts clean.
            binding.mBtnVoice.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            AudioRecordManager.getInstance(this@run).startRecord()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            if (isTouchOutside(view, event)) {
                                AudioRecordManager.getInstance(this@run).willCancel()
                            } else {
                                AudioRecordManager.getInstance(this@run).continueRecord()
                            }
                        }
                        MotionEvent.ACTION_UP -> {
                            AudioRecordManager.getInstance(this@run).stopRecord()
                            AudioRecordManager.getInstance(this@run).reset()
                        }
                    }
                    // Returns whatever performClick returns, which also fires any click listener
                    // set on the voice button.
                    return view.performClick()
                }
            })
            AudioRecordManager.getInstance(this).setAudioRecordListener(audioRecordListener)
        }
    }

    /**
     * Despite its name, true means text input: the field and send button are shown, and the icon
     * offers a switch to audio. false shows the hold-to-talk button.
     */
    private var voiceMode = true

    /**
     * When switching to voice, the keyboard is hidden and the panel helper is reset first, so
     * neither stays open over the hold-to-talk button.
     */
    private fun updateInputMode() {
        if (voiceMode) {
            binding.mTvSend.isVisible = true
            binding.mEtInputMsg.isVisible = true
            binding.mBtnVoice.isGone = true
            binding.mIvChangeInput.setImageResource(R.drawable.ic_message_audio)
        } else {
            hideKeyboardFromFragment(binding.mEtInputMsg)
            panelSwitchHelper?.resetState()
            binding.mTvSend.isGone = true
            binding.mEtInputMsg.isGone = true
            binding.mBtnVoice.isVisible = true
            binding.mIvChangeInput.setImageResource(R.drawable.ic_message_keyboard)
        }
    }

    /**
     * Owns the full-screen recording popup. onRecordStart creates it, onRecordDone dismisses it
     * and clears every view reference, and the other callbacks change it only while it exists.
     */
    private val audioRecordListener = object : AudioRecordListener {
        private var stateImage: ImageView? = null
        private var stateText: TextView? = null
        private var popup: PopupWindow? = null
        private var timerView: TextView? = null

        override fun onRecordStart() {
            val inflate = View.inflate(context, R.layout.popup_audio_wi_vo, null)
            stateImage = inflate.findViewById(R.id.rc_audio_state_image)
            stateText = inflate.findViewById(R.id.rc_audio_state_text)
            timerView = inflate.findViewById(R.id.rc_audio_timer)
            // Sized to the whole screen and centred on the root view. It is marked focusable but
            // not touchable, so the popup itself does not react to touches.
            popup = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            popup?.showAtLocation(binding.root, Gravity.CENTER, 0, 0)
            popup?.isFocusable = true
            popup?.isOutsideTouchable = false
            popup?.isTouchable = false
        }

        // Shown while the finger is outside the button, telling the user that releasing will
        // discard the recording.
        override fun onRecordCancel() {
            if (popup != null) {
                timerView?.visibility = View.GONE
                stateImage?.visibility = View.VISIBLE
                stateImage?.setImageResource(R.drawable.ic_volume_cancel)
                stateText?.visibility = View.VISIBLE
                stateText?.setText(R.string.voice_cancel)
                stateText?.setBackgroundResource(R.drawable.corner_voice_style)
            }
        }

        // Resets the popup to the recording state with the lowest volume icon and hides the
        // countdown.
        override fun onRecordReady() {
            if (popup != null) {
                stateImage?.visibility = View.VISIBLE
                stateImage?.setImageResource(R.drawable.ic_volume_1)
                stateText?.visibility = View.VISIBLE
                stateText?.setText(R.string.voice_rec)
                stateText?.setBackgroundResource(R.drawable.bg_voice_popup)
                timerView?.visibility = View.GONE
            }
        }

        override fun onStartRecord() {
            Timber.d("onStartRecord -> 开始录制")
        }

        // Clearing the references lets a later onRecordStart inflate a fresh popup without
        // touching the dismissed one.
        override fun onRecordDone() {
            if (null != popup) {
                popup?.dismiss()
                popup = null
                stateImage = null
                stateText = null
                timerView = null
            }
        }

        // Splits the level into steps of 5 using integer division. For example, db 12 gives level
        // 2 and ic_volume_3, db 33 gives level 6 and ic_volume_7, and any level of 7 or more keeps
        // the default ic_volume_8.
        override fun onAudioDBChanged(db: Int) {
            Timber.d("onAudioDBChanged -> db = [$db]")
            val level: Int = db / 5
            var resId = R.drawable.ic_volume_8
            when (level) {
                0 -> resId = R.drawable.ic_volume_1
                1 -> resId = R.drawable.ic_volume_2
                2 -> resId = R.drawable.ic_volume_3
                3 -> resId = R.drawable.ic_volume_4
                4 -> resId = R.drawable.ic_volume_5
                5 -> resId = R.drawable.ic_volume_6
                6 -> resId = R.drawable.ic_volume_7
                else -> {
                }
            }
            stateImage?.setImageResource(resId)
        }

        // Only a non-empty, existing file is uploaded. The duration travels with it, is returned
        // in AudioUploadedState, and becomes the duration of the type-6 message.
        override fun onRecordFinish(audioPath: Uri, duration: Int) {
            Timber.d("onStartRecord -> 录制完成, audioPath = [$audioPath]")
            val path = audioPath.path
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(BaseApplication.instance, "音频文件生成失败", Toast.LENGTH_SHORT).show()
                return
            }
            val file = File(path!!)
            if (file.exists()) {
                viewModel.uploadAudio(path, duration)
                sendSoundPlayer.start()
            } else {
                Toast.makeText(BaseApplication.instance, "音频文件不存在", Toast.LENGTH_SHORT).show()
            }
        }

        // Switches the popup to the too-short warning icon and text. It changes nothing when no
        // popup is showing.
        override fun onRecordWarning() {
            if (null != popup) {
                stateImage?.setImageResource(R.drawable.ic_volume_wraning)
                stateText?.setText(R.string.voice_short)
            }
        }

        // During the final countdown, the volume icon is swapped for the remaining time, formatted
        // as plain text.
        override fun onRecordTimer(time: Int) {
            if (null != popup) {
                stateImage?.visibility = View.GONE
                stateText?.visibility = View.VISIBLE
                stateText?.setText(R.string.voice_rec)
                stateText?.setBackgroundResource(R.drawable.bg_voice_popup)
                timerView?.run {
                    text = String.format("%s", time)
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Compares raw screen coordinates with the button's screen position. Only left, right and top
     * are checked, and the top has 40 px of slack. For example, with the button at x=100, width
     * 200 and top 800: rawX 320 is outside, rawY 770 is inside, and rawY 750 is outside.
     */
    private fun isTouchOutside(view: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return (event.rawX < location[0] || event.rawX > location[0] + view.width ||
            event.rawY < location[1] - 40)
    }

    /**
     * These views are inflated with the recycler as parent but not attached to it. The adapter
     * attaches them through setEmptyView.
     */
    private fun createEmptyView(): View {
        return layoutInflater.inflate(R.layout.empty_msg_view, binding.mRecyclerView, false)
    }

    private fun createErrorView(): View {
        val view = layoutInflater.inflate(R.layout.error_view, binding.mRecyclerView, false)
        // Tapping the error view retries from scratch with an Initial load.
        view.setOnClickListener { viewModel.loadCircleMessages(LoadType.Initial) }
        return view
    }

    private fun createLoadingView(): View {
        return layoutInflater.inflate(R.layout.loading_view, binding.mRecyclerView, false)
    }

    /**
     * Handles each emitted state in two passes. The loading and error flags are applied on every
     * state, then the optional one-shot uiEvent is applied. Most request events pair a HUD show
     * with a later dismiss.
     */
    private fun onNewState(viewState: ClassesMessageViewState) {
        if (viewState.isLoading) {
            messageAdapter.setEmptyView(createLoadingView())
        }
        if (viewState.throwable != null) {
            messageAdapter.setEmptyView(createErrorView())
        }
        val event = viewState.uiEvent ?: return
        when (event) {
            is MessageEvent.ForwardLoading -> loadingHud.show()
            is MessageEvent.ForwardFailure -> {
                loadingHud.dismiss()
                Toast.makeText(BaseApplication.instance, event.message, Toast.LENGTH_SHORT).show()
            }
            is MessageEvent.ForwardSuccess -> {
                loadingHud.dismiss()
                Toast.makeText(BaseApplication.instance, "转发成功", Toast.LENGTH_SHORT).show()
            }
            is MessageEvent.CircleListLoading -> loadingHud.show()
            is MessageEvent.CircleListFailure -> {
                loadingHud.dismiss()
                Toast.makeText(BaseApplication.instance, event.message, Toast.LENGTH_SHORT).show()
            }
            is MessageEvent.CircleListLoaded -> {
                loadingHud.dismiss()
                showCourseList(event.entity, event.circles)
            }
            is MessageEvent.PraisingState -> loadingHud.show()
            is MessageEvent.PraiseSuccess -> {
                loadingHud.dismiss()
                messageAdapter.notifyItemChanged(event.position)
            }
            is MessageEvent.PraiseFailure -> {
                loadingHud.dismiss()
                Toast.makeText(BaseApplication.instance, event.message, Toast.LENGTH_SHORT).show()
            }
            is MessageEvent.ReceivingCoin -> loadingHud.show()
            is MessageEvent.ReceiveCoinSuccess -> {
                loadingHud.dismiss()
                messageAdapter.notifyItemChanged(event.position)
            }
            is MessageEvent.ReceiveCoinFailure -> {
                loadingHud.dismiss()
                Toast.makeText(BaseApplication.instance, event.message, Toast.LENGTH_SHORT).show()
            }
            is MessageEvent.SendingMessage -> Unit
            is MessageEvent.SendMessageFailure -> {
                Toast.makeText(BaseApplication.instance, "消息发送失败", Toast.LENGTH_SHORT).show()
            }
            is MessageEvent.SendMessageSuccess -> {
                binding.mEtInputMsg.setText("")
                // With an empty list there is nothing for Latest to append to, so a full Initial
                // load is issued instead. The extra true argument is passed only on the Latest
                // path.
                if (viewModel.messages.isEmpty()) {
                    viewModel.loadCircleMessages(LoadType.Initial)
                } else {
                    viewModel.loadCircleMessages(LoadType.Latest, true)
                }
            }
            is MessageEvent.ImageUploadingState -> loadingHud.show()
            is MessageEvent.ImageUploadFailedState -> {
                loadingHud.dismiss()
                Toast.makeText(BaseApplication.instance, "图片发送失败,原因:" + event.reason, Toast.LENGTH_SHORT).show()
            }
            is MessageEvent.ImageUploadedState -> {
                loadingHud.dismiss()
                // Second step of an image send: the uploaded URL becomes a type-2 message.
                viewModel.sendMessage(event.url, 2)
            }
            is MessageEvent.AudioUploadingState -> loadingHud.show()
            is MessageEvent.AudioUploadFailedState -> {
                loadingHud.dismiss()
                Toast.makeText(BaseApplication.instance, "语音消息发送失败,原因:" + event.reason, Toast.LENGTH_SHORT).show()
            }
            is MessageEvent.AudioUploadedState -> {
                loadingHud.dismiss()
                // Second step of a voice send: the URL and the recorded duration become a type-6
                // message.
                viewModel.sendMessage(event.url, 6, duration = event.duration)
            }
            is MessageEvent.VideoUploadStart -> {
                uploadHud.show()
                uploadHud.setProgress(0)
            }
            is MessageEvent.VideoUploadProgress -> uploadHud.setProgress(event.progress)
            is MessageEvent.VideoUploadFailed -> {
                uploadHud.dismiss()
                Toast.makeText(BaseApplication.instance, "视频上传失败,原因:" + event.reason, Toast.LENGTH_SHORT).show()
                // The local video file is deleted whether the upload fails or succeeds.
                FileUtils.delete(event.localPath)
            }
            is MessageEvent.VideoUploaded -> {
                uploadHud.dismiss()
                // The video URL and the uploaded cover become a type-3 message.
                viewModel.sendMessage(event.url, 3, event.cover)
                FileUtils.delete(event.localPath)
            }
            is MessageEvent.InitialLoadSuccess -> {
                // Hands the view model's list to the adapter and jumps to the newest message.
                // Refresh and load more are enabled only after a successful first load.
                messageAdapter.setNewInstance(viewModel.messages)
                binding.mRecyclerView.scrollToPosition(viewModel.messages.size - 1)
                binding.mRefreshLayout.setEnableRefresh(true)
                binding.mRefreshLayout.setEnableLoadMore(true)
            }
            is MessageEvent.InitialLoadError -> {
                messageAdapter.setEmptyView(createErrorView())
                binding.mRefreshLayout.setEnableRefresh(false)
                binding.mRefreshLayout.setEnableLoadMore(true)
            }
            is MessageEvent.InitialLoadEmpty -> {
                messageAdapter.setEmptyView(createEmptyView())
                binding.mRefreshLayout.setEnableRefresh(false)
                binding.mRefreshLayout.setEnableLoadMore(true)
            }
            is MessageEvent.InitialLoading -> {
                messageAdapter.setEmptyView(createLoadingView())
                binding.mRefreshLayout.setEnableRefresh(false)
                binding.mRefreshLayout.setEnableLoadMore(false)
            }
            is MessageEvent.RefreshSuccess -> {
                // Pull-to-refresh asks for Earlier messages, so a successful refresh adds older
                // history above the current items.
                binding.mRefreshLayout.finishRefresh(true)
                messageAdapter.setList(viewModel.messages)
            }
            is MessageEvent.RefreshFailure -> binding.mRefreshLayout.finishRefresh(false)
            is MessageEvent.RefreshNoMore -> {
                // No older messages remain, so pull-to-refresh is switched off for the rest of
                // this view.
                binding.mRefreshLayout.finishRefresh(true)
                messageAdapter.setList(viewModel.messages)
                binding.mRefreshLayout.setEnableRefresh(false)
            }
            is MessageEvent.LoadMoreSuccess -> {
                binding.mRefreshLayout.finishLoadMore(true)
                messageAdapter.setList(viewModel.messages)
            }
            is MessageEvent.LoadMoreFailure -> binding.mRefreshLayout.finishLoadMore(false)
            is MessageEvent.LoadMoreEmpty -> binding.mRefreshLayout.finishLoadMore(true)
            is MessageEvent.LoadMoreReceived -> {
                // Unlike LoadMoreSuccess, this case also scrolls to the last item so that newly
                // received messages come into view.
                binding.mRefreshLayout.finishLoadMore(true)
                messageAdapter.setList(viewModel.messages)
                binding.mRecyclerView.scrollToPosition(viewModel.messages.size - 1)
            }
            is MessageEvent.CoinAnimation -> {
                // The floating label is positioned over event.anchor, shifted up by two-thirds of
                // the anchor's measured height, and animated with a scale transition.
                val textView = TextView(context).apply {
                    text = "学币+3"
                    textSize = 12f
                    setTextColor(resources.getColor(R.color.colorAccent))
                }
                val floating = FloatingBuilder()
                    .anchorView(event.anchor)
                    .targetView(textView)
                    .offsetY(-event.anchor.measuredHeight * 2 / 3)
                    .floatingTransition(ScaleFloatingTransition())
                    .build()
                flyAnimator.startFloating(floating)
            }
            is MessageEvent.ShowToast -> {
                Toast.makeText(BaseApplication.instance, event.message, Toast.LENGTH_SHORT).show()
            }
            else -> Unit
        }
    }

    // 语音  图片  通话  点赞
    fun initEvent() {
        // Runs first, so the voice button's touch handling and the record listener are in place
        // before any other input is wired.
        initAudioRecord()
        val panelEmotion = binding.panelEmotion

        // Each panel entry turns its clicks into an Rx stream that scopeProvider disposes. Photo
        // goes through the camera and storage permission check, while video opens the picker
        // directly.
        panelEmotion.findViewById<LinearLayout>(R.id.ll_photo)
            .clicks()
            .autoDisposable(scopeProvider)
            .subscribe { requestCameraPermission() }

        panelEmotion.findViewById<LinearLayout>(R.id.ll_video)
            .clicks()
            .autoDisposable(scopeProvider)
            .subscribe { openVideoPicker() }

        panelEmotion.findViewById<LinearLayout>(R.id.ll_send_coin)
            .clicks()
            .autoDisposable(scopeProvider)
            .subscribe { showSendCoinDialog() }

        panelEmotion.findViewById<LinearLayout>(R.id.ll_sign_in)
            .clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                // The panel is collapsed after launching sign-in, so it is closed when the user
                // returns.
                openSignInActivity()
                panelSwitchHelper?.resetState()
            }

        panelEmotion.findViewById<LinearLayout>(R.id.ll_audio_call)
            .clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                // Requests the class detail. When it arrives, the detail observer below shows the
                // list of students to call.
                panelSwitchHelper?.resetState()
                loadCircleData()
            }

        // Asks for RECORD_AUDIO on every tap of the switch, not only when entering voice mode.
        // Only a grant flips voiceMode, and a denial shows a toast.
        binding.mIvChangeInput.setOnClickListener {
            rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .autoDisposable(scopeProvider)
                .subscribe { granted ->
                    if (granted == true) {
                        voiceMode = !voiceMode
                        updateInputMode()
                    } else if (granted == false) {
                        Toast.makeText(BaseApplication.instance, "需授权麦克风权限才可使用", Toast.LENGTH_SHORT).show()
                    }
                }
        }

        // The thumb-up layout calls the view model's own startPolling, not the fragment method of
        // the same name.
        binding.mDoubleClickLayout.setThumbUpListener { viewModel.startPolling() }
        // Switches state delivery to the UI thread, because onNewState touches views and the
        // adapter.
        viewModel.observeViewState().observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe(::onNewState)

        binding.mRecyclerView.setOnClickListener { hideKeyboardFromFragment(binding.mEtInputMsg) }
        // Rejects only a completely empty field, so whitespace-only text is still sent. The field
        // is cleared only when SendMessageSuccess arrives.
        binding.mTvSend.clicks().autoDisposable(scopeProvider).subscribe {
            val message = binding.mEtInputMsg.text.toString()
            if (message.isEmpty()) {
                Toast.makeText(BaseApplication.instance, "请输入内容", Toast.LENGTH_SHORT).show()
                return@subscribe
            }
            viewModel.sendMessage(message)
        }

        // Routes the adapter's message callback through the same red-packet checks as the
        // tv_receive_coin child.
        messageAdapter.messageClickCallback = { data, pos -> receiveRedPacket(data, pos) }
        messageAdapter.listener = object : CircleMessageAdapter.CircleMessageListener {}
        // Only child views whose ids are registered here reach the click and long-click listeners
        // below.
        messageAdapter.addChildClickViewIds(
            R.id.tv_receive_coin, R.id.mIvUserAvatar,
            R.id.mTvMsgImage, R.id.mIvUserAvatar2,
            R.id.mTvMsgImage2, R.id.audio_content,
            R.id.audio_content2
        )
        messageAdapter.addChildLongClickViewIds(
            R.id.mTvMsgContent, R.id.mTvMsgContent2,
            R.id.mTvMsgImage, R.id.mTvMsgImage2,
            R.id.audio_content, R.id.audio_content2
        )
        messageAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as? CircleMessageWrapper ?: return@setOnItemChildClickListener
            val data = item.data
            when (view.id) {
                R.id.audio_content,
                R.id.audio_content2 -> {
                    val playManager = AudioPlayManager.getInstance()
                    val playingUri = playManager.playingUri
                    Timber.d("onAudioClick -> playingUri = [$playingUri]")
                    // An unread voice message is marked read on the server. The local flag is also
                    // set to 1 and the row rebound, so the unread marker disappears at once.
                    if (data.audio_read_status == 0) {
                        viewModel.markAudioRead(data.id)
                        data.audio_read_status = 1
                        messageAdapter.notifyItemChanged(position)
                    }
                    // Tapping the message that is already playing (same URL) stops it. Any other
                    // message stops current playback and starts the new one.
                    if (TextUtils.equals(playingUri?.toString(), data.message.toAudioUrl())) {
                        AudioPlayManager.getInstance().stop()
                    } else {
                        playAudioMessage(view.context, item, position)
                    }
                }
                R.id.mIvUserAvatar -> {
                    val userId = data.user_id
                    // Tapping your own avatar does nothing, and any other user's avatar opens that
                    // user's page.
                    if (userId == UserSession.getUserInfo()?.id) return@setOnItemChildClickListener
                    UserPageActivity.start(requireActivity(), userId)
                }
                R.id.mTvMsgImage2,
                R.id.mTvMsgImage -> {
                    when (data.msg_type) {
                        2 -> {
                            val preview = ImagePreview.getInstance().setContext(requireContext())
                            // Without a thumbnail the preview loads only the full image. With one,
                            // both URLs go through ImageInfo, so the thumbnail can show while the
                            // original loads.
                            if (data.msg_thumb.isNullOrEmpty()) {
                                preview.setImage(data.message.toImageUrl())
                                Timber.d("imagePath = " + data.message.toImageUrl())
                            } else {
                                val imageInfo = ImageInfo()
                                imageInfo.originUrl = data.message.toImageUrl()
                                imageInfo.thumbnailUrl = data.message.toThumbnail(data.msg_thumb)
                                Timber.d("originUrl = " + imageInfo.originUrl)
                                Timber.d("thumbnailUrl = " + imageInfo.thumbnailUrl)
                                preview.setImageInfoList(arrayListOf(imageInfo))
                            }
                            preview.setLoadStrategy(ImagePreview.LoadStrategy.Default).setZoomTransitionDuration(300).setShowDownButton(true).setEnableClickClose(true).start()
                        }

                        3 -> {
                            // The same view ids on a type-3 row open the player with the video URL
                            // and its cover image.
                            PlayerActivity.start(requireActivity(), data.message, data.video_pic)
                        }
                    }
                }
                R.id.tv_receive_coin -> {
                    receiveRedPacket(data, position)
                }
            }
        }

        messageAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            val item = (adapter.data[position] as? CircleMessageWrapper)?.data ?: return@setOnItemChildLongClickListener false
            when (view.id) {
                R.id.audio_content,
                R.id.audio_content2,
                R.id.mTvMsgContent2,
                R.id.mTvMsgContent,
                R.id.mTvMsgImage2,
                R.id.mTvMsgImage -> showMessageActions(item, view, position)

            }
            true
        }

        // Load more and refresh are mapped opposite to their usual meaning: pulling up asks for
        // Latest messages, and pulling down asks for Earlier ones.
        binding.mRefreshLayout.setOnLoadMoreListener {
            viewModel.loadCircleMessages(LoadType.Latest)
        }
        binding.mRefreshLayout.setOnRefreshListener {
            viewModel.loadCircleMessages(LoadType.Earlier)
        }
        messageAdapter.setOnItemClickListener { _, _, _ ->
            hideKeyboardFromFragment(binding.mEtInputMsg)
        }
        // Reached through loadCircleData. On success, a dialog lists result.student_list, and
        // tapping a student only closes the dialog.
        viewModel.detail.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LoadResult.Loading -> loadingHud.show()
                is LoadResult.Failure -> loadingHud.dismiss()
                is LoadResult.Success -> {
                    loadingHud.dismiss()
                    val dialog = MaterialDialog(requireContext())
                    dialog.title(text = "请选择通话对象")
                    val result = it.data
                    val callMemberAdapter = CallMemberAdapter(result.student_list.toMutableList())
                    callMemberAdapter.setOnItemClickListener { _, _, _ ->
                        dialog.dismiss()
                    }
                    dialog.customListAdapter(callMemberAdapter)
                    dialog.show()
                }
                else -> Unit
            }
        })
        // On success, the current user's nickname and id are sent with the channel as a ringing
        // push to token.receiver.uid through presenterB. If there is no signed-in user, nothing is
        // pushed.
        viewModel.presenterA.liveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LoadResult.Loading -> loadingHud.show()
                is LoadResult.Failure -> {
                    loadingHud.dismiss()
                    val error = it.error
                    // ErrorText failures show their own text. Other failures show the throwable
                    // message, and nothing is shown when that message is null.
                    if (error is ApiError.ErrorText) {
                        error.text?.let { text ->
                            Toast.makeText(BaseApplication.instance, text, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Timber.d("error: ${error.message}")
                        error.message?.let { text ->
                            Toast.makeText(BaseApplication.instance, text, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                is LoadResult.Success -> {
                    loadingHud.dismiss()
                    UserSession.getUserInfo()?.let { from ->
                        val token = it.data
                        val pushBody = AudioRingBean(
                            token.channel,
                            AudioSponsor(
                                from.nickname,
                                from.id
                            )
                        )
                        val pushViewModel = viewModel.presenterB
                        val uid = token.receiver.uid
                        val json = Gson().toJson(pushBody)
                        pushViewModel.pushAudioChannel(uid, "audio_chat_ringing", json, token)
                    }
                }
                else -> Unit
            }
        })
        // Once the ringing push succeeds, the call screen opens on the same channel with the same
        // receiver.
        viewModel.presenterB.liveData.observe(viewLifecycleOwner, Observer {
            if (it is LoadResult.Success) {
                // 跳转通话界面
                val token = it.data
                AudioChatActivity.start(requireActivity(), token.channel, token.receiver)
            }
        })
    }

    /**
     * RxPermissions emits one combined result for both permissions, true only when all are
     * granted, and only then is the picker opened.
     */
    private fun requestCameraPermission() {
        rxPermissions
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .autoDisposable(scopeProvider)
            .subscribe { granted ->
                if (granted == true) {
                    openImagePicker()
                } else if (granted == false) {
                    Toast.makeText(BaseApplication.instance, "需授权相机权限才可使用", Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * Guards run in order: your own packet, then a non-student (any auth_type other than 0,
     * including no signed-in user), then expired, then already received. Only a packet passing all
     * four is claimed, and ReceiveCoinSuccess rebinds its row.
     */
    private fun receiveRedPacket(data: CircleMessageEntity, position: Int) {
        if (UserSession.getUserInfo()?.id == data.user_id) {
            Toast.makeText(BaseApplication.instance, "不能领取自己发送的红包", Toast.LENGTH_SHORT).show()
            return
        }

        if (UserSession.getUserInfo()?.auth_type != 0) {
            Toast.makeText(BaseApplication.instance, "红包仅限学生领取", Toast.LENGTH_SHORT).show()
            return
        }
        if (data.is_overdue) {
            Toast.makeText(BaseApplication.instance, "该红包已过期", Toast.LENGTH_SHORT).show()
            return
        }

        if (data.is_revice) {
            Toast.makeText(BaseApplication.instance, "已领取过该红包", Toast.LENGTH_SHORT).show()
            return
        }
        viewModel.receiveClassCourse(data.id, position)
    }


    /**
     * Builds a popup of up to three actions. count tracks how many were added, and the popup is
     * shown only when count > 0.
     */
    private fun showMessageActions(data: CircleMessageEntity, view: View, position: Int) {
        var count = 0
        val builder = QMUIPopups.quickAction(context, 56.dpToPxInt(), 56.dpToPxInt())
            .shadow(true)
            .edgeProtection(20.dpToPxInt())
            .skinManager(QMUISkinManager.defaultInstance(context))
        // Copy is offered only for type-1 messages, which are copied as plain text.
        if (data.msg_type == 1) {
            builder.addAction(
                QMUIQuickAction.Action()
                    .icon(R.drawable.icon_quick_action_copy)
                    .text("复制")
                    .onClick { quickAction, _, _ ->
                        quickAction.dismiss()
                        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        if (clipboard != null) {
                            if (data.msg_type == 1) {
                                val text: String = data.message
                                val clip = ClipData.newPlainText("Label", text)
                                clipboard.setPrimaryClip(clip)
                                Toast.makeText(BaseApplication.instance, "已复制消息到剪贴板", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(BaseApplication.instance, "复制失败，请重试", Toast.LENGTH_SHORT).show()
                        }
                    }
            )
            count = 1
        }
        // Liking is limited to teachers and to messages whose is_zan is not 1.
        if (UserSession.getUserInfo()?.isTeacher == true && data.is_zan != 1) {
            count++
            builder.addAction(
                QMUIQuickAction.Action()
                    .icon(R.drawable.icon_quick_action_thumb_up)
                    .text("点赞")
                    .onClick { quickAction, _, _ ->
                        quickAction.dismiss()
                        viewModel.likeMessage(data.id, position)
                    }
            )
        }
        // && binds tighter than ||. So any user can forward a type-2 image, but a type-3 video can
        // be forwarded only when auth_type is 1. Forwarding later produces CircleListLoaded, which
        // opens showCourseList.
        if (UserSession.getUserInfo()?.auth_type == 1 && data.msg_type == 3
            || data.msg_type == 2) {
            count++
            builder.addAction(
                QMUIQuickAction.Action()
                    .icon(R.drawable.ic_menu_post_forward)
                    .text("转发")
                    .onClick { quickAction, _, _ ->
                        quickAction.dismiss()
                        viewModel.forwardMessage(data)
                    }
            )
        }
        if (count > 0) builder.show(view)
    }

    /**
     * Always stops current playback first. It then looks one row ahead, keeping the next message
     * only if it is an unread voice message (type 6, read status 0).
     */
    private fun playAudioMessage(context: Context, wrapper: CircleMessageWrapper, position: Int) {
        AudioPlayManager.getInstance().stop()
        val animationView = wrapper.animView
        val audioUri = Uri.parse(wrapper.data.message.toAudioUrl())
        Timber.d("playAudioMessage with position = [$position], audioUri = [$audioUri]")
        var nextMessageWrapper: CircleMessageWrapper? = null
        if (position < viewModel.messages.size - 1) {
            try {
                // A failure is caught, which leaves nextMessageWrapper null, so playback simply does
                // not continue.
                nextMessageWrapper = viewModel.messages[position + 1]
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if ((nextMessageWrapper != null && nextMessageWrapper.data.msg_type == 6) &&
                (nextMessageWrapper.data.audio_read_status == 0)
            ) {
                // 下一个语音消息
            } else nextMessageWrapper = null
        }
        // Copied to a val so the listener below captures a value that can no longer change.
        val finalNextMessageWrapper: CircleMessageWrapper? = nextMessageWrapper
        AudioPlayManager.getInstance().play(context, audioUri, object : AudioPlayListener {
            override fun onStart(uri: Uri?) {
                Timber.d("playAudioMessage -> onStart, animation = [${animationView != null}]")
                // animView may be null when the row has no animation attached, so every animation
                // call is null-safe.
                animationView?.start()
            }

            override fun onStop(uri: Uri?) {
                Timber.d("playAudioMessage -> onStop, animation = [${animationView != null}]")
                animationView?.stop()
                // Frame 0 is selected after stopping, so the icon returns to its resting image
                // rather than freezing mid-animation.
                animationView?.selectDrawable(0)
            }

            override fun onComplete(uri: Uri?) {
                Timber.d("playAudioMessage -> onComplete, animation = [${animationView != null}]")
                animationView?.stop()
                animationView?.selectDrawable(0)
                if (finalNextMessageWrapper != null) {
                    val contentView = finalNextMessageWrapper.contentView
                    // One second after completion, the next unread voice message's content view is
                    // clicked, letting its own click handling play it.
                    contentView?.postDelayed({ contentView.performClick() }, 1000)
                }
                playSoundPlayer.start()
            }

            override fun onPrepare(uri: Uri?) {
                Timber.d("playAudioMessage -> onPrepare, animation = [${animationView != null}]")
            }
        })
    }

    private fun openSignInActivity() {
        // Opens the sign-in screen by name, passing the current classId.
        CustomActivity.launch(requireActivity(), "ClassSignFragment", viewModel.classId)
    }

    /**
     * Request code 1 matches the image branch in onActivityResult. Only still-image types are
     * offered, and a camera shot is saved through the given FileProvider authority.
     */
    private fun openImagePicker() {
        Matisse.from(this@CircleMessageFragment).choose(MimeType.of(MimeType.BMP, MimeType.JPEG, MimeType.PNG, MimeType.WEBP))
            .theme(R.style.Matisse_Symelia)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "com.symelia.video.fileprovider", "message"))
            .showSingleMediaType(true)
            .imageEngine(GlideEngine())
            .thumbnailScale(0.85f)
            .forResult(1)
    }

    private fun showCourseList(student: CircleMessageEntity, list: List<CircleData>?) {
        // Returns when the list is null or empty, so no sheet is shown.
        if (list.isNullOrEmpty()) return
        BottomSheetDialog(requireContext()).apply {
            setContentView(R.layout.dialog_course_list)
            findViewById<RecyclerView>(R.id.mRvContent)?.run {
                val classSummaryAdapter = ClassSummaryAdapter(R.layout.item_simple_circle_classes, list.toMutableList())
                Timber.d("showCourseList -> list.size = ${list.size}")
                adapter = classSummaryAdapter
                layoutManager = GridLayoutManager(this@CircleMessageFragment.context, 2)
                // The grid position indexes the same list given to the adapter. getOrNull skips a
                // position outside the list, and a valid choice forwards student to that circle
                // before closing.
                classSummaryAdapter.setOnItemClickListener { _, _, position ->
                    list.getOrNull(position)?.let {
                        viewModel.forwardToClass(it, student)
                        dismiss()
                    }
                }
            }
        }.show()
    }

    /**
     * The result arrives through viewModel.detail, which the observer in initEvent turns into the
     * call dialog.
     */
    private fun loadCircleData() = viewModel.loadClassDetail()

    private fun showSendCoinDialog() {
        // Charges 2 coins per member. For example, classSize 30 gives "60".
        val message = "当前班级${classSize}人，按每人2币，即将送出${classSize.times(2)}币，请确认?"

        QMUIDialog.MessageDialogBuilder(context)
            .apply {
                setTitle("确认送币")
                setMessage(message)
            }
            .addAction("取消") { dialog, index -> dialog.dismiss() }
            .addAction(0, "确定", 0) { dialog, index ->
                dialog.dismiss()
                // The total is sent as the text of a type-8 message only after the user confirms.
                viewModel.sendMessage(classSize.times(2).toString(), 8)
            }.create(R.style.DialogTheme2).show()
    }

    /**
     * Request code 2 matches the video branch in onActivityResult. Capture is off, so only
     * existing videos can be picked.
     */
    private fun openVideoPicker() {
        Matisse.from(this)
            .choose(MimeType.of(MimeType.MPEG, MimeType.MP4, MimeType.THREEGPP, MimeType.THREEGPP2, MimeType.MKV, MimeType.WEBM, MimeType.AVI))
            .theme(R.style.Matisse_Symelia)
            .showSingleMediaType(true)
            .imageEngine(GlideEngine())
            .thumbnailScale(0.85f)
            .forResult(2)
    }

    /**
     * Cancelled or failed picks are ignored. For both request codes, only the first returned path
     * is used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // handle result
            when (requestCode) {
                1 -> { // request image
                    Matisse.obtainPathResult(data).also { list ->
                        if (list.isNotEmpty()) {
                            val url = list.first()
                            Timber.d("REQUEST_IMAGE 原图---->$url")
                            viewModel.uploadImage(url)
                        }
                    }

                }
                2 -> { // request video
                    Matisse.obtainPathResult(data).also { list ->
                        if (list.isNotEmpty()) {
                            var media = list.first()
                            var bitmap: Bitmap? = null
                            val video = MediaMetadataRetriever()
                            Timber.d("REQUEST_VIDEO 原始路径---->$media")
                            // 文件大小超过50M时提示
                            val fileSize = File(media).length() / 1024 / 1024f
                            Timber.i("REQUEST_VIDEO size: $fileSize")
                            if (fileSize > 50) {
                                Toast.makeText(BaseApplication.instance, "视频文件不能超过50M", Toast.LENGTH_SHORT).show()
                                // A non-local return out of the inline also, so onActivityResult
                                // exits and nothing is uploaded.
                                return
                            }
                            try {
                                // 处理复制视频文件
                                val suffix = media.run { substring(lastIndexOf(".") + 1) }.also {
                                    Timber.d("suffix = $it")
                                }
                                // Every picked video is copied to the same temp_video name in the
                                // external cache. The copy is what gets read, uploaded, and later
                                // deleted by the upload events.
                                val targetPath = "${context?.externalCacheDir?.absolutePath}/temp_video" + "." + suffix
                                FileUtils.copy(media, targetPath)
                                Timber.d("REQUEST_VIDEO 复制路径---->$targetPath")

                                video.setDataSource(targetPath)
                                val duration = video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                                Timber.i("REQUEST_VIDEO duration: ${Integer.parseInt(duration) / 1000}")
                                // Takes the sync frame closest to 1,000,000 microseconds (one
                                // second in) as the cover. media switches to the copy only if
                                // every step above succeeded.
                                bitmap = video.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                                media = targetPath
                            } catch (e: Exception) {
                                Toast.makeText(BaseApplication.instance, "视频信息获取失败，请重试或联系开发人员", Toast.LENGTH_SHORT).show()
                            } finally {
                                // The finally block always runs, so an upload starts even after a
                                // metadata failure. In that case it uses the original path and
                                // whatever bitmap was obtained.
                                saveVideoCover(media, bitmap)
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * A null bitmap uploads the video with an empty cover path. Otherwise the frame is written to
     * a PNG, and the upload in finally uses that file's path, or "" when no file was created.
     */
    private fun saveVideoCover(url: String, bitmap: Bitmap?) {
        if (bitmap == null) {
            viewModel.uploadVideo(url, "")
        } else {
            var file: File? = null
            try {
                val uri: File? = requireContext().externalCacheDir
                if (uri != null && !uri.exists()) {
                    //判断在不在
                    uri.mkdir() // 创建目录
                }
                Timber.e("onResourceReady() with path = [${uri?.absolutePath}]")
                //  获取输出文件图片的名称
                file = File(uri?.absolutePath + "temp.png")
                val fos = BufferedOutputStream(FileOutputStream(file))
                // PNG is lossless, so the quality value 80 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)
                fos.flush()
                fos.close()
            } catch (e: Exception) {
                Timber.e("video cover generated error")
            } finally {
                viewModel.uploadVideo(url, file?.path ?: "")
            }
        }
    }

}
