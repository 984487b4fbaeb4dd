/*
 * Runs the outgoing side of an audio call inside AudioChatActivity. Once the receiver arrives from
 * the fragment arguments, it loops a ringtone and runs a 20-second countdown that cancels the call
 * through the activity when it ends. Pressing end call pushes an "audio_chat_cancel" message to
 * the receiver, and the push result, success or failure, reports call event 3 to the activity.
 * Accept and reject events arrive over HermesEventBus, which is registered while the view exists,
 * and are forwarded as call events 8 and 2.
 */
package com.symelia.video.ui.business.audio.calling

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import app.fragment.KodeinImmersionFragment
import app.core.AppSchedulers
import com.symelia.video.R
import com.symelia.video.common.LoadResult
import com.symelia.video.databinding.FragmentAudioCallingBinding
import com.symelia.video.event.AcceptAudioCallEvent
import com.symelia.video.event.RejectAudioCallEvent
import com.symelia.video.model.bean.AudioReceiver
import com.symelia.video.ui.business.audio.AudioChatActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import androidx.lifecycle.Observer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.Kodein
import org.kodein.di.TypeReference
import org.kodein.di.generic.instance
import timber.log.Timber
import xiaofei.library.hermeseventbus.HermesEventBus

class AudioCallingFragment : KodeinImmersionFragment() {

    private lateinit var mBinding: FragmentAudioCallingBinding

    /**
     * Set in onAttach; hosting this fragment in any activity other than AudioChatActivity throws
     * ClassCastException there.
     */
    private lateinit var mActivity: AudioChatActivity

    /**
     * Created on the first ring and reused afterwards; it is stopped in onDestroy.
     */
    private var player: MediaPlayer? = null

    // lazily built container: extends the parent one and imports this screen's module
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(getModule())
    }

    /**
     * Resolved lazily from the kodein container, so the module is already imported by its first
     * access in setupViews.
     */
    private val mViewModel: AudioCallingViewModel by instance()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters: the arguments load into the view model before the observers attach.
        // LiveData then replays the stored receiver to the new observer, which starts the ringing
        // and the countdown.
        mBinding = FragmentAudioCallingBinding.inflate(layoutInflater)
        setupViews()
        observeViewModel()

        setupEmpty()
        return mBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = requireActivity() as AudioChatActivity
    }

    /**
     * Undoes the register call made in observeViewModel during each onCreateView, so a recreated
     * view can register again.
     */
    override fun onDestroyView() {
        HermesEventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopRingtone()
    }

    private fun setupViews() {
        val bundle = arguments
        bundle?.let {
            mViewModel.loadFromBundle(bundle)
        }

        // Does nothing if no receiver was loaded. Otherwise the push outcome is handled by the
        // pushSender observer in observeViewModel, not here.
        mBinding.endCallButton.setOnClickListener {
            Timber.d("on end call clicked")
            val receiver = mViewModel.receiver.value
            receiver?.let {
                Timber.d("send silent push message notify audio canceled")
                val senderViewModel = mViewModel.pushSender
                senderViewModel.pushBackground(
                    receiver.uid,
                    "audio_chat_cancel"
                )
            }
        }
    }

    private fun observeViewModel() {
        // Fires for each receiver value delivered, including the replay when the view is
        // recreated. startRinging reuses the player, but each delivery calls startCountdown again.
        mViewModel.receiver.observe(viewLifecycleOwner, Observer { new ->
            startCountdown()
            startRinging()
        })

        HermesEventBus.getDefault().register(this)

        // 主动推送直接更新
        mViewModel.pushSender.liveData.observe(viewLifecycleOwner, Observer { new ->
            when (new) {
                is LoadResult.Success -> {
                    Timber.d("message pushed, update call event")
                    mActivity.updateCallEvent(3)
                }
                is LoadResult.Failure -> {
                    Timber.d("message pushed, update call event")
                    mActivity.updateCallEvent(3)
                }
                else -> {}
            }
        })
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserAcceptCalling(event: AcceptAudioCallEvent) {
        mActivity.updateCallEvent(8)
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRejectCalling(event: RejectAudioCallEvent) {
        mActivity.updateCallEvent(2)
    }

    private fun setupEmpty() {
    }

    private fun startRinging() {
        // The player is created once with looping turned on, so later calls reuse it instead of
        // building another.
        if (player == null) {
            player = MediaPlayer.create(
                context,
                R.raw.audio_ring_notice
            ).apply { isLooping = true }
        }

        player?.let { it.start() }
    }

    private fun stopRingtone() {
        player?.let {
            it.stop()
        }
    }

    private fun startCountdown() {
        // Emits 0 through 20 once a second, starting at once, for 21 ticks in all. The label shows
        // 20 - it, counting from 20 down to 0. After the last tick, completion cancels the call,
        // and an error does the same. AutoDispose ends the stream through the fragment's
        // scopeProvider.
        Observable.intervalRange(0L, 21L, 0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(
                {
                    mBinding.tipsView.text =
                        getString(R.string.tips_audio_call_state_calling, 20 - it)
                },
                {
                    val act = requireActivity() as AudioChatActivity
                    act.cancelCall()
                },
                {
                    val act = requireActivity() as AudioChatActivity
                    act.cancelCall()
                }
            )
    }

    companion object {
        /**
         * Stores the receiver under key_receiver, the key that
         * AudioCallingViewModel.loadFromBundle reads.
         */
        fun newInstance(receiver: AudioReceiver): AudioCallingFragment {
            val fragment = AudioCallingFragment()
            val args = Bundle()
            args.putParcelable("key_receiver", receiver)
            fragment.arguments = args
            return fragment
        }
    }

    class ViewModelTypeToken : TypeReference<AudioCallingViewModel>()
}
