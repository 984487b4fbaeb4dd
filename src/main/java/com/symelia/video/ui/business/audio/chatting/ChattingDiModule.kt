package com.symelia.video.ui.business.audio.chatting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.symelia.video.prefs.DataRepository

import org.kodein.di.android.x.AndroidLifecycleScope

import r.b.a.b0
import r.b.a.f0
import r.b.a.k_2
import r.b.a.i0.l_2
import r.b.a.i0.x_2

val audioChattingModule = k_2.h_2("audio_chatting_module") { ChattingModuleBinder.configureModule(this) }

object ChattingModuleBinder {

    // Binds the view model as a singleton scoped to the fragment's lifecycle
    fun configureModule(builder: k_2.b_2) {
        val typeBinder = builder.d(f0.c(ChattingViewModelRef()), null, null)
        // The view model binding is scoped to the fragment's lifecycle through
        // AndroidLifecycleScope.
        val scopedBuilder = k_2.a.a_2.a_3(f0.c(ChattingFragmentRef()), AndroidLifecycleScope)
        typeBinder.a(
                x_2(
                        scopedBuilder.c(),
                        scopedBuilder.a(),
                        f0.c(ChattingViewModelRefAlt()),
                        null,
                        true,
                        ChattingViewModelCreator
                )
        )
    }

    class ChattingViewModelRef : b0<AudioChattingViewModel>()
    class ChattingFragmentRef : b0<Fragment>()
    class ChattingViewModelRefAlt : b0<AudioChattingViewModel>()
    object ChattingViewModelCreator : (l_2<out Fragment>) -> AudioChattingViewModel {
        class RepositoryTypeRef : b0<DataRepository>()

        override operator fun invoke(scope: l_2<out Fragment>): AudioChattingViewModel {
            /**
             * DataRepository is resolved from the container, so the parent container imported by
             * the fragment must provide it.
             */
            val dataRepo = scope.b().a(f0.c(RepositoryTypeRef()), null)
            /**
             * ViewModelProviders.of returns the instance already held for this fragment; the
             * factory only builds it the first time.
             */
            return ViewModelProviders.of(
                    scope.getContext(),
                    AudioChattingViewModelFactory(
                            dataRepo
                    )
            ).get(AudioChattingViewModel::class.java)
        }
    }
}
