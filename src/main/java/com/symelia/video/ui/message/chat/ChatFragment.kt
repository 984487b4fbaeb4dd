/*
 * Runs a one-to-one chat screen on top of ChatViewModel, whose messages list the adapter shares
 * directly. Loads come in three kinds. The first page uses PageState.Idle, older pages use Loading
 * when the list hits the top, and newer pages use Empty on a 5-second poll. Each load finishes
 * through a ChatUiEvent in onNewState, which only notifies the adapter and scrolls. Voice messages
 * are recorded with MediaRecorder while the button is held, then uploaded and sent as type 6.
 * Picked images are copied to the cache and uploaded. Voice calls go through voicePresenter to
 * imagePresenter and then AudioChatActivity.
 */
package com.symelia.video.ui.message.chat

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppSchedulers
import app.fragment.TemplateLazyFragment
import com.google.gson.Gson
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.chat.adapter.ChatMessageAdapter
import com.symelia.video.common.LoadResult
import com.symelia.video.common.PageState
import com.symelia.video.common.toAudioUrl
import com.symelia.video.model.bean.AudioRingBean
import com.symelia.video.model.bean.AudioSponsor
import com.symelia.video.ui.business.audio.AudioChatActivity
import com.uber.autodispose.autoDispose
import io.reactivex.Observable
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 1:1 private chat with one user: message list (older pages when scrolled to the top, newer ones polled), text,
 * image and voice messages, likes, voice playback and starting a voice call.
 */
class ChatFragment : TemplateLazyFragment() {

    /**
     * The request codes tell the image-pick result and the record-permission request apart.
     */
    companion object Factory {
        private const val KEY_USER_ID = "key_user_id"
        private const val REQUEST_PICK_IMAGE = 11
        private const val REQUEST_RECORD_AUDIO = 12

        /**
         * The id travels in the arguments so it survives re-creation. initView reads it back with
         * a default of -1.
         */
        fun newInstance(userId: Long): ChatFragment {
            return ChatFragment().apply {
                arguments = Bundle().apply { putLong(KEY_USER_ID, userId) }
            }
        }
    }

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(chatModule)
    }

    private val mViewModel: ChatViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()
    private val adapter by lazy { ChatMessageAdapter() }

    /**
     * This is non-null only between a successful startRecord and the next stopRecord. stopRecord
     * nulls it first, so a second stop does nothing.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Set only after recording has really started, and never cleared, so it always names the
     * latest recording file.
     */
    private var recordFile: File? = null
    /**
     * Taken from elapsedRealtime, so wall-clock changes cannot skew the computed duration.
     */
    private var recordStart = 0L
    /**
     * Holds at most one playback; every new click calls stopPlaying before building a new player.
     */
    private var player: MediaPlayer? = null
    private var playingAnim: AnimationDrawable? = null
    /**
     * Set when an older-page load is requested. Only the PraiseRetry, PraiseCancel and
     * MarkAudioReadStart branches of onNewState clear it, and until then further top-of-list loads
     * are blocked.
     */
    private var loadingOlder = false

    override fun getLayoutId() = R.layout.fragment_chat

    /**
     * The extra panel (image / voice call) counts as shown while visible; the first back press only
     * closes it.
     */
    fun isPanelShown(): Boolean {
        // Calling this has a side effect: a visible panel is hidden, so a second call right after
        // returns false.
        val panel = view?.findViewById<LinearLayout>(R.id.mLlPanel) ?: return false
        if (panel.visibility == View.VISIBLE) {
            panel.visibility = View.GONE
            return true
        }
        return false
    }

    override fun initView() {
        super.initView()
        val userId = arguments?.getLong(KEY_USER_ID, -1L) ?: -1L
        // Both a missing argument and an explicit -1 end up as a null chat id. The call button
        // then does nothing.
        mViewModel.setChatId(if (userId == -1L) null else userId)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        // The adapter shares the view model list, so loads only need a notify.
        adapter.setNewInstance(mViewModel.messages)
        adapter.setOnItemClickListener { _, _, position -> onMessageClicked(position) }
        // Returning true consumes the long press; returning false lets it fall through.
        adapter.setOnItemLongClickListener { _, _, position ->
            val message = mViewModel.messages[position].data
            // Only another user's message can be liked, and only once.
            if (message.user_id != UserSession.getUserInfo()?.id && message.is_zan != 1) {
                // The row index goes with the request. The PraiseSuccess branch of onNewState
                // refreshes the row at event.position.
                mViewModel.praiseMessage(message.id, position)
                true
            } else false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initData() {
        super.initData()
        val root = requireView()
        mViewModel.viewState
            .observeOn(AppSchedulers.mainScheduler)
            .autoDispose(scopeProvider)
            .subscribe { onNewState(it) }

        // Reaching the top of the list loads the older page.
        root.findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // canScrollVertically(-1) being false means the list is at its top. Checking only
                // on IDLE fires one request per settled scroll, not one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1) && !loadingOlder) {
                    loadingOlder = true
                    mViewModel.loadMessages(PageState.Loading)
                }
            }
        })

        val input = root.findViewById<EditText>(R.id.mEtContent)
        root.findViewById<TextView>(R.id.mTvSend).setOnClickListener {
            val text = input.text.toString()
            // Blank input is rejected with a toast. Text is not cleared here: the field is emptied
            // only in onNewState's ImageUploadCancel branch.
            if (text.isBlank()) {
                Toast.makeText(BaseApplication.instance, "请输入消息内容", Toast.LENGTH_SHORT).show()
            } else {
                mViewModel.sendMessage(text)
            }
        }

        val panel = root.findViewById<LinearLayout>(R.id.mLlPanel)
        root.findViewById<ImageView>(R.id.mIvMore).setOnClickListener {
            panel.visibility = if (panel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        root.findViewById<View>(R.id.mTvPanelImage).setOnClickListener {
            panel.visibility = View.GONE
            // The result comes back to onActivityResult under REQUEST_PICK_IMAGE.
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            startActivityForResult(pick, REQUEST_PICK_IMAGE)
        }
        root.findViewById<View>(R.id.mTvPanelCall).setOnClickListener {
            panel.visibility = View.GONE
            // Does nothing when the chat id is null.
            mViewModel.getChatId()?.let { mViewModel.voicePresenter.requestAudioChannel(it) }
        }

        // Hold to record a voice message, release to send it.
        root.findViewById<Button>(R.id.mBtnVoice).setOnTouchListener { v, event ->
            when (event.action) {
                // Returning true for every action consumes the whole gesture, so the button never
                // gets a click. ACTION_MOVE is ignored, so sliding off the button still sends on
                // release.
                MotionEvent.ACTION_DOWN -> {
                    v.isPressed = true
                    // If the permission is missing, startRecord only asks for it and records
                    // nothing for this press. The matching ACTION_UP then finds no recorder and
                    // returns.
                    startRecord()
                }
                MotionEvent.ACTION_UP -> {
                    v.isPressed = false
                    stopRecord(send = true)
                }
                MotionEvent.ACTION_CANCEL -> {
                    v.isPressed = false
                    // A cancelled gesture discards the recording and deletes its file.
                    stopRecord(send = false)
                }
            }
            true
        }

        // Calling: a channel is requested, the ring push goes to the peer, then the call screen opens.
        mViewModel.voicePresenter.liveData.observe(viewLifecycleOwner, Observer {
            // LoadResult.Cancelled is the state that shows the HUD here; Loading and other states
            // fall into the empty branch.
            when (it) {
                is LoadResult.Cancelled -> mLoadingView.show()
                is LoadResult.Failure -> {
                    mLoadingView.dismiss()
                    Toast.makeText(BaseApplication.instance, it.error.message ?: "语音通话请求失败", Toast.LENGTH_SHORT).show()
                }
                is LoadResult.Success -> {
                    mLoadingView.dismiss()
                    UserSession.getUserInfo()?.let { from ->
                        val token = it.data
                        // The ring payload carries the channel and the caller's nickname and id.
                        // It is pushed to the receiver's uid with the "audio_chat_ringing" type,
                        // together with the token. Without a session, no push is sent and the call
                        // screen never opens.
                        val json = Gson().toJson(AudioRingBean(token.channel, AudioSponsor(from.nickname, from.id)))
                        mViewModel.imagePresenter.pushAudioChannel(token.receiver.uid, "audio_chat_ringing", json, token)
                    }
                }
                else -> {}
            }
        })
        mViewModel.imagePresenter.liveData.observe(viewLifecycleOwner, Observer {
            if (it is LoadResult.Success) {
                // The call screen opens only when the push succeeds, using the channel and
                // receiver carried in that result.
                AudioChatActivity.start(requireActivity(), it.data.channel, it.data.receiver)
            }
        })

        // Newer messages are polled while the screen is alive.
        Observable.interval(5L, 5L, TimeUnit.SECONDS)
            .observeOn(AppSchedulers.mainScheduler)
            .autoDispose(scopeProvider)
            .subscribe { mViewModel.loadMessages(PageState.Empty) }
    }

    override fun initListener() {
        super.initListener()
        // Starts the first page. It runs from initListener, after initData has subscribed to
        // viewState, so the page's events are received.
        mViewModel.loadMessages(PageState.Idle)
    }

    private fun onNewState(state: ChatViewState) {
        // States arriving after the view is gone are dropped.
        val root = view ?: return
        when (val event = state.uiEvent) {
            // first page
            is ChatUiEvent.PraiseStart -> mLoadingView.show()
            is ChatUiEvent.MsgLoadMoreCancel -> {
                mLoadingView.dismiss()
                Toast.makeText(BaseApplication.instance, "消息加载失败", Toast.LENGTH_SHORT).show()
            }
            is ChatUiEvent.MsgLoadMoreRetry -> {
                mLoadingView.dismiss()
                // notifyDataSetChanged is enough because the adapter's list is mViewModel.messages
                // itself, which the view model has already changed.
                adapter.notifyDataSetChanged()
            }
            is ChatUiEvent.MsgLoadMoreStart -> {
                mLoadingView.dismiss()
                adapter.notifyDataSetChanged()
                scrollToBottom()
            }
            // older page
            is ChatUiEvent.PraiseRetry -> loadingOlder = false
            is ChatUiEvent.PraiseCancel -> {
                loadingOlder = false
                adapter.notifyDataSetChanged()
            }
            is ChatUiEvent.MarkAudioReadStart -> {
                loadingOlder = false
                adapter.notifyDataSetChanged()
            }
            // newer page
            is ChatUiEvent.MsgLoadMoreSuccess -> {
                adapter.notifyDataSetChanged()
                if (event.autoScroll) scrollToBottom()
            }
            is ChatUiEvent.MsgLoadMoreNoMoreData -> {
                adapter.notifyDataSetChanged()
                if (event.autoScroll) scrollToBottom()
            }
            // sending
            is ChatUiEvent.ImageUploadStart, is ChatUiEvent.ChatLoadStart, is ChatUiEvent.AudioUploadCancel -> mLoadingView.show()
            is ChatUiEvent.AudioUploadStart -> {
                mLoadingView.dismiss()
                Toast.makeText(BaseApplication.instance, "消息发送失败", Toast.LENGTH_SHORT).show()
            }
            is ChatUiEvent.ImageUploadCancel -> {
                mLoadingView.dismiss()
                root.findViewById<EditText>(R.id.mEtContent).setText("")
                // Clears the input and loads newer messages, passing true as the second argument,
                // unlike the plain poll.
                mViewModel.loadMessages(PageState.Empty, true)
            }
            is ChatUiEvent.AudioUploadSuccess -> mViewModel.sendMessage(event.path, 6, event.duration)
            is ChatUiEvent.ImageUploadSuccess -> mViewModel.sendMessage(event.path, 2)
            is ChatUiEvent.AudioUploadError -> {
                mLoadingView.dismiss()
                Toast.makeText(BaseApplication.instance, event.msg, Toast.LENGTH_SHORT).show()
            }
            is ChatUiEvent.ImageUploadError -> {
                mLoadingView.dismiss()
                Toast.makeText(BaseApplication.instance, event.msg, Toast.LENGTH_SHORT).show()
            }
            // likes
            is ChatUiEvent.PraiseSuccess -> adapter.notifyItemChanged(event.position)
            is ChatUiEvent.PraiseError -> Toast.makeText(BaseApplication.instance, event.msg, Toast.LENGTH_SHORT).show()
            else -> {}
        }
    }

    private fun scrollToBottom() {
        // With an empty list, itemCount - 1 would be -1, so no scroll is attempted.
        if (adapter.itemCount > 0) {
            view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.scrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * Voice messages play on click; an unread one from the peer is marked read.
     */
    private fun onMessageClicked(position: Int) {
        // getOrNull guards against a click that arrives after the list has shrunk.
        val wrapper = mViewModel.messages.getOrNull(position) ?: return
        val message = wrapper.data
        if (message.msg_type != 6) return
        // Any running playback and its animation are stopped first, even if the new one then
        // fails.
        stopPlaying()
        // Marking read is local first, so the row updates at once. The server call follows. Own
        // messages and already-read ones are not marked.
        if (message.audio_read_status == 0 && message.user_id != UserSession.getUserInfo()?.id) {
            message.audio_read_status = 1
            adapter.notifyItemChanged(position)
            mViewModel.markAudioRead(message.id)
        }
        // The animation comes from the clicked row's wrapper and can be null, in which case only
        // the sound plays.
        playingAnim = wrapper.animView
        try {
            player = MediaPlayer().apply {
                // setDataSource can throw, and so can the constructor. The catch below logs and
                // releases, leaving no player set.
                setDataSource(message.message.toAudioUrl())
                setOnPreparedListener {
                    it.start()
                    // The animation starts only once the audio is prepared, so it stays in step
                    // with the actual sound.
                    playingAnim?.start()
                }
                // Finishing playback releases the player and resets the animation, so a finished
                // player is never kept.
                setOnCompletionListener { stopPlaying() }
                prepareAsync()
            }
        } catch (e: Exception) {
            Timber.e(e, "play audio failed")
            stopPlaying()
        }
    }

    private fun stopPlaying() {
        playingAnim?.stop()
        // Frame 0 is the resting image, so a stopped animation does not freeze mid-frame.
        playingAnim?.selectDrawable(0)
        playingAnim = null
        player?.release()
        player = null
    }

    private fun startRecord() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
            return
        }
        // A millisecond timestamp gives each recording its own cache file. AAC_ADTS output with
        // the AAC encoder matches the .aac name.
        val file = File(requireContext().cacheDir, "chat_voice_${System.currentTimeMillis()}.aac")
        try {
            // setOutputFile, prepare and start must run in this order; prepare and start can
            // throw, which the catch handles.
            @Suppress("DEPRECATION")
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
            // recordFile and recordStart are set only after start() succeeds. A failed start
            // leaves the recorder null, so stopRecord returns early.
            recordFile = file
            recordStart = SystemClock.elapsedRealtime()
        } catch (e: Exception) {
            Timber.e(e, "record failed")
            recorder?.release()
            recorder = null
        }
    }

    private fun stopRecord(send: Boolean) {
        val rec = recorder ?: return
        recorder = null
        // Integer division rounds down. 1999 ms gives 1 second and is sent; 800 ms gives 0 and is
        // dropped.
        val seconds = ((SystemClock.elapsedRealtime() - recordStart) / 1000L).toInt()
        try {
            // stop() throws when nothing usable was recorded, for example on a very short press.
            // The error is logged and release still runs.
            rec.stop()
        } catch (e: Exception) {
            Timber.e(e, "stop record failed")
        }
        rec.release()
        val file = recordFile ?: return
        // Recordings shorter than one second are dropped.
        if (send && seconds >= 1) {
            mViewModel.uploadVoice(file.absolutePath, seconds)
        } else {
            if (send) Toast.makeText(BaseApplication.instance, "说话时间太短", Toast.LENGTH_SHORT).show()
            // Unsent recordings are deleted, whether too short or cancelled, so only uploaded
            // files stay in the cache.
            file.delete()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // A cancelled pick or a result without a URI does nothing.
            val uri = data?.data ?: return
            // The picked content is copied to a cache file, since the uploader takes a file path.
            try {
                val target = File(requireContext().cacheDir, "chat_image_${System.currentTimeMillis()}.jpg")
                requireContext().contentResolver.openInputStream(uri)?.use { input ->
                    target.outputStream().use { input.copyTo(it) }
                }
                // The upload finishes through onNewState: ImageUploadSuccess sends the path, and
                // ImageUploadError shows the message.
                mViewModel.uploadImage(target.absolutePath)
            } catch (e: Exception) {
                Timber.e(e, "read picked image failed")
                Toast.makeText(BaseApplication.instance, "图片读取失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroyView() {
        // Runs before super so the player and any open recording are released while the fragment
        // still holds them. send = false deletes an unfinished recording.
        stopPlaying()
        stopRecord(send = false)
        super.onDestroyView()
    }
}
