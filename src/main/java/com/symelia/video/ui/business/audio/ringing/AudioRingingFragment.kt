/*
 * Shows the incoming audio-call screen for the sponsor passed in the arguments. Once the view
 * model holds a sponsor, it starts a looping ringtone and a countdown. Accept and reject send an
 * action string through the view model's tracker, and a successful result tells the host
 * AudioChatActivity to show the channel or finish. A CancelAudioCallEvent from HermesEventBus
 * reports a peer cancel to the activity. The bus is registered in onCreateView and unregistered in
 * onDestroyView, and the ringtone is stopped in onDestroy.
 */
package com.symelia.video.ui.business.audio.ringing

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.lifecycle.Observer
import app.fragment.KodeinImmersionFragment
import app.core.AppSchedulers
import com.symelia.video.R
import com.symelia.video.common.LoadResult
import com.symelia.video.databinding.FragmentAudioRingingBinding
import com.symelia.video.event.CancelAudioCallEvent
import com.symelia.video.model.bean.AudioSponsor
import com.symelia.video.ui.business.audio.AudioChatActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import xiaofei.library.hermeseventbus.HermesEventBus
import java.util.concurrent.TimeUnit

class AudioRingingFragment : KodeinImmersionFragment() {
    companion object Factory {
        /**
         * The sponsor is stored under "key_sponsor", the same key setSponsorFromBundle reads back.
         */
        fun newInstance(sponsor: AudioSponsor): AudioRingingFragment {
            return AudioRingingFragment().apply { arguments = Bundle().apply { putParcelable("key_sponsor", sponsor) } }
        }
    }

    /**
     * Extending the parent container and importing ringingModule is what lets mViewModel resolve
     * to the fragment-scoped view model.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(ringingModule)
    }

    private val mViewModel: AudioRingingViewModel by instance()

    private lateinit var mBinding: FragmentAudioRingingBinding
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var mActivity: AudioChatActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an AudioChatActivity; any other host throws ClassCastException here.
        mActivity = requireActivity() as AudioChatActivity
    }

    /**
     * The bus delivers this only while the fragment is registered, from observeViewModel until
     * onDestroyView.
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioCallCancel(event: CancelAudioCallEvent) {
        mActivity.onPeerCancelled()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // setupViews sets the sponsor before observeViewModel attaches. LiveData still hands the
        // latest value to the new observer once the view is active, so the ringtone and countdown
        // still start.
        mBinding = FragmentAudioRingingBinding.inflate(layoutInflater)
        setupViews()
        observeViewModel()
        initState()
        return mBinding.root
    }

    override fun onDestroyView() {
        HermesEventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopRingtone()
    }

    private fun observeViewModel() {
        HermesEventBus.getDefault().register(this)
        // Every sponsor value, including the current value replayed to a recreated view, starts a
        // new countdown. startRingtone reuses the existing player.
        mViewModel.sponsor.observe(viewLifecycleOwner, Observer<AudioSponsor> {
            startCountdown()
            startRingtone()
        })
        mViewModel.tracker.liveData.observe(viewLifecycleOwner, Observer<LoadResult<String>> {
            when (it) {
                is LoadResult.Cancelled -> {
                }
                is LoadResult.Failure -> {
                }
                is LoadResult.Success -> onAction(it.data)
                else -> {}
            }
        })
    }

    private fun setupViews() {
        // Without arguments the sponsor stays empty, so both buttons do nothing.
        arguments?.let { mViewModel.setSponsorFromBundle(it) }
        mBinding.acceptButton.setOnClickListener {
            // The action string comes back as LoadResult.Success data and is dispatched by
            // onAction.
            mViewModel.sponsor.value?.let { sponsor -> mViewModel.tracker.pushBackground(sponsor.uid, "audio_chat_accept") }
        }
        mBinding.rejectButton.setOnClickListener {
            mViewModel.sponsor.value?.let { sponsor -> mViewModel.tracker.pushBackground(sponsor.uid, "audio_chat_reject") }
        }
    }

    private fun initState() {
    }

    private fun onAction(action: String) {
        // Any other action string is ignored.
        when (action) {
            "audio_chat_accept" -> mActivity.showChannel()
            "audio_chat_reject" -> mActivity.finish()
        }
    }

    private fun startRingtone() {
        // The player is created once and reused, and it loops until stopRingtone.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, R.raw.audio_ring_notice).apply { isLooping = true }
        }
        mediaPlayer?.start()
    }

    // 21 one-second ticks; the activity is notified when they end or fail.
    private fun startCountdown() {
        // Ticks run at 0, 1, … 20 seconds, so completion comes about 20 seconds after the start.
        // If scopeProvider's scope ends first, the stream is disposed and retryConnect is not
        // called.
        Observable.intervalRange(0, 21, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(AppSchedulers.ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<Long>(scopeProvider))
                .subscribe({ }, { (requireActivity() as AudioChatActivity).retryConnect() }, { (requireActivity() as AudioChatActivity).retryConnect() })
    }

    private fun stopRingtone() {
        // This only stops playback; the player object stays referenced.
        mediaPlayer?.stop()
    }
}
