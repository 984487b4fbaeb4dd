package com.symelia.video.ui.business.audio.chatting

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer

import app.fragment.KodeinImmersionFragment

import com.symelia.video.R
import com.symelia.video.databinding.FragmentAudioChattingBinding
import com.symelia.video.model.bean.AudioChannelBean
import com.symelia.video.ui.business.audio.AudioChatActivity

import io.agora.rtc.Constants.CHANNEL_PROFILE_COMMUNICATION
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

import org.kodein.di.Kodein
import org.kodein.di.TypeReference
import org.kodein.di.generic.instance
import timber.log.Timber

class AudioChattingFragment : KodeinImmersionFragment() {

    companion object {
        /**
         * The channel is stored under "key_channel", the same key that loadChannelFromBundle reads
         * back.
         */
        fun newInstance(channel: AudioChannelBean) =
                AudioChattingFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("key_channel", channel)
                    }
                }
    }

    // Extends the parent container and imports this screen's module
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(audioChattingModule)
    }

    private lateinit var mBinding: FragmentAudioChattingBinding

    private val mViewModel: AudioChattingViewModel by instance()

    private fun observeChannel() {
        mViewModel.getChannelLiveData().observe(viewLifecycleOwner, object : Observer<AudioChannelBean> {
            override fun onChanged(channel: AudioChannelBean?) {
                Timber.d("joinChannel with name: ${channel!!.name}")
                mRtcEngine.setChannelProfile(CHANNEL_PROFILE_COMMUNICATION)
                // A uid of 0 lets the engine assign the local user ID.
                mRtcEngine.joinChannel(channel!!.token, channel!!.name, "Extra Optional Data", 0)
            }
        })
    }

    private fun initViews() {
        // With no arguments or no channel, the live data stays empty and no channel is joined.
        arguments?.let { mViewModel.loadChannelFromBundle(it) }
        with(mBinding.callTimer) {
            // Timing starts when the view is built; the chronometer text is what finishCall
            // receives as the call length.
            base = SystemClock.elapsedRealtime()
            format = "%s"
            start()
        }
        initRtcEngine()
        mBinding.run {
            muteButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val iv = view as AppCompatImageView
                    applyIconTint(iv)
                    // applyIconTint has just flipped isSelected, so a selected icon means the
                    // local audio is muted.
                    mRtcEngine.muteLocalAudioStream(iv.isSelected)
                    Timber.d("mIvMute clicked: ${iv.isSelected}")
                }
            })
            speakerButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val iv = view as AppCompatImageView
                    applyIconTint(iv)
                    // A selected icon means the speakerphone is on.
                    mRtcEngine.setEnableSpeakerphone(iv.isSelected)
                    Timber.d("mIvSpeaker clicked: ${iv.isSelected}")
                }
            })
            endCallButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The channel is left before the activity is told the call ended, and the
                    // final chronometer text goes with it.
                    mRtcEngine.leaveChannel()
                    mActivity.onEndCall(mBinding.callTimer.text.toString())
                }
            })
        }
    }

    /**
     * Any failure to create the engine ends the fragment with an exception, since every control
     * and the channel observer rely on mRtcEngine.
     */
    private fun initRtcEngine() {
        try {
            mRtcEngine = RtcEngine.create(requireContext(), getString(R.string.agora_app_id), mRtcEventHandler)
        } catch (e: Exception) {
            throw RuntimeException("NEED TO check rtc sdk init fatal error " + Log.getStackTraceString(e))
        }
    }

    /**
     * Flips the selected state and tints a selected icon with the accent colour; the click
     * handlers read the new state afterwards.
     */
    private fun applyIconTint(aiv: AppCompatImageView) {
        if (aiv.isSelected) {
            aiv.isSelected = false
            aiv.clearColorFilter()
        } else {
            aiv.isSelected = true
            aiv.setColorFilter(
                    resources.getColor(R.color.colorAccent),
                    PorterDuff.Mode.MULTIPLY
            )
        }
    }

    /**
     * This handler is passed to RtcEngine.create. A remote user leaving ends the call, an error is
     * reported to the activity, and the other callbacks only log.
     */
    private val mRtcEventHandler = object : IRtcEngineEventHandler() {
        /**
         * Occurs when a remote user leaves the channel; the call is then finished.
         *
         * @param uid    ID of the user who went offline.
         * @param reason Reason why the user goes offline.
         */
        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            Timber.d("onUserOffline")
            // Work that touches views and the activity is posted to the main thread rather than
            // run in the engine callback.
            requireActivity().runOnUiThread(object : Runnable {
                override fun run() {
                    mActivity.onEndCall(mBinding.callTimer.text.toString())
                }
            })
        }

        /**
         * Occurs when a user stops/resumes sending the audio stream.
         *
         * @param uid   The ID of the user whose audio state changes.
         * @param muted Whether the user mutes the audio.
         */
        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            super.onUserMuteAudio(uid, muted)
            Timber.d("onUserMuteAudio")
        }

        /**
         * Occurs when a remote user (uid) joins the channel.
         *
         * @param uid     ID of the user who joined.
         * @param elapsed Time delay (ms) from the local user joining until this callback is triggered.
         */
        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            Timber.d("onUserJoined")
        }

        /**
         * Occurs when the local user joins a channel.
         *
         * @param channel Channel name.
         * @param uid     User ID of the user joining the channel.
         * @param elapsed Time elapsed (ms) from calling joinChannel until this callback is triggered.
         */
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            Timber.d("onJoinChannelSuccess")
        }

        override fun onError(err: Int) {
            super.onError(err)
            Timber.d("onError: err -> $err")
            requireActivity().runOnUiThread(object : Runnable {
                override fun run() {
                    // The activity receives event code 7 whenever the engine reports any error.
                    mActivity.updateCallEvent(7)
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentAudioChattingBinding.inflate(layoutInflater)
        // initViews creates mRtcEngine, so it must run before observeChannel, whose observer calls
        // the engine as soon as a channel value is delivered.
        initViews()
        observeChannel()
        setupBindings()
        return mBinding.root
    }

    private fun setupBindings() {
        // Nothing so far
    }

    private lateinit var mRtcEngine: RtcEngine
    private lateinit var mActivity: AudioChatActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only AudioChatActivity can host this fragment; any other host fails this cast.
        mActivity = requireActivity() as AudioChatActivity
    }

    override fun onDestroy() {
        super.onDestroy()
        // The engine leaves the channel before being released, so a destroyed fragment never keeps
        // the call open.
        mRtcEngine.leaveChannel()
        RtcEngine.destroy()
    }

    class ChattingViewModelType : TypeReference<AudioChattingViewModel>()
}
