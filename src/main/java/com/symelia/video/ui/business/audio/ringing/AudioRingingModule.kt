/*
 * Binds AudioRingingViewModel once per Fragment lifecycle scope. It is built through
 * ViewModelProviders with a factory that receives a DataRepository from the container.
 */
package com.symelia.video.ui.business.audio.ringing

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val ringingModule: Kodein.Module = Kodein.Module("audio_ringing_module") {
    bind<AudioRingingViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Here context is the fragment, so ViewModelProviders gives back the same instance for
        // that fragment.
        ViewModelProviders.of(context, AudioRingingViewModelFactory(instance())).get(AudioRingingViewModel::class.java)
    }
}
