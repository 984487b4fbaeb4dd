/*
 * Provides the two bindings AudioChatActivity imports: an AudioViewModel built through
 * ViewModelProviders with a factory fed the injected DataRepository, and a non-cancellable
 * indeterminate spinner HUD.
 */
package com.symelia.video.ui.business.audio

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.prefs.DataRepository
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val audioChatModule =
    Kodein.Module("audio_chat_module") {
        bind<AudioViewModel>() with
                // The retained scope keeps one view model per activity across configuration
                // changes, matching the ViewModelProviders lookup below.
                scoped<FragmentActivity>(ActivityRetainedScope.MultiItem).singleton {
                    ViewModelProviders.of(context, AudioViewModelFactory(instance<DataRepository>()))
                        .get(AudioViewModel::class.java)
                }

        bind<KProgressHUD>() with
                // One HUD per activity, released with that activity's lifecycle.
                scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
                    KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
                }
    }
