package com.symelia.video.ui.business.audio

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.prefs.DataRepository
import org.kodein.di.DI
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton

val audioChatModule =
    DI.Module("audio_chat_module") {
        bind<AudioChatViewModel>() with
                scoped<FragmentActivity>(r.b.a.h0.a).singleton {
                    // ViewModelProviders keeps this view model across configuration changes; the
                    // factory is needed because its constructor takes a DataRepository.
                    ViewModelProviders.of(context, AudioChatViewModelFactory(instance<DataRepository>()))
                        .get(AudioChatViewModel::class.java)
                }

        bind<KProgressHUD>() with
                // One HUD per activity scope, built with that activity as its context.
                scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
                    KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .l(false)
                }
    }
