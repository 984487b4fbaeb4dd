/*
 * Defines the Kodein module that the calling fragment imports. It binds AudioCallingViewModel to a
 * lifecycle-scoped singleton obtained from the androidx ViewModelProvider through
 * AudioCallingViewModelFactory. The token classes capture generic types as TypeReference
 * subclasses.
 */
package com.symelia.video.ui.business.audio.calling

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.symelia.video.prefs.DataRepository
import org.kodein.di.Kodein
import org.kodein.di.TypeReference
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

private val module = Kodein.Module("audio_calling_module") {
    // the view model is kept per fragment lifecycle
    bind<AudioCallingViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        val factory = AudioCallingViewModelFactory(instance<DataRepository>())

        // context is the scoping Fragment, so the view model lives in that fragment's store; the
        // factory runs only when the store has none yet.
        ViewModelProviders.of(context, factory).get(AudioCallingViewModel::class.java)
    }
}

fun getModule(): Kodein.Module {
    return module
}

class CallingViewModelToken : TypeReference<AudioCallingViewModel>()

class FragmentTypeToken : TypeReference<Fragment>()

class CallingViewModelRefToken : TypeReference<AudioCallingViewModel>()

class RepositoryTypeToken : TypeReference<DataRepository>()
