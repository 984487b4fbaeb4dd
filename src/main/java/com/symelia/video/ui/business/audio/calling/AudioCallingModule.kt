package com.symelia.video.ui.business.audio.calling

import androidx.fragment.app.Fragment
import androidx.lifecycle.c0
import com.symelia.video.prefs.DataRepository
import org.kodein.di.android.x.AndroidLifecycleScope
import r.b.a.b0
import r.b.a.f0
import r.b.a.i0.x_2
import r.b.a.k_2

/**
 * Binds AudioCallingViewModel through its factory so the repository reaches the view model's
 * constructor.
 */
private val module = k_2.h_2("audio_calling_module") {
    val binder = d(f0.c(CallingViewModelToken()), null, null)
    // the view model is kept per fragment lifecycle
    val scopedBuilder = k_2.a.a_2.a_3(f0.c(FragmentTypeToken()), AndroidLifecycleScope)
    binder.a(
        x_2(
            scopedBuilder.c(),
            scopedBuilder.a(),
            f0.c(CallingViewModelRefToken()),
            null,
            true
        ) {
            // DataRepository must be bound in the container this module is imported into, or
            // retrieval fails when the view model is first requested.
            val factory = AudioCallingViewModelFactory(b().a(f0.c(RepositoryTypeToken()), null))

            c0.c(context, factory).a(AudioCallingViewModel::class.java)
        }
    )
}

/**
 * Imported by AudioCallingFragment's container. The same module instance is returned on every
 * call.
 */
fun getModule(): k_2.h_2 {
    return module
}

class CallingViewModelToken : b0<AudioCallingViewModel>()

class FragmentTypeToken : b0<Fragment>()

class CallingViewModelRefToken : b0<AudioCallingViewModel>()

class RepositoryTypeToken : b0<DataRepository>()
