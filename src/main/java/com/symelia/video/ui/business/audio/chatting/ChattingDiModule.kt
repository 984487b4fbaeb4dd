/*
 * Declares the Kodein module that supplies AudioChattingViewModel to a fragment. The binding is
 * scoped to the fragment's Android lifecycle and cached as a singleton within that scope. Its
 * creator resolves DataRepository from the container and builds the view model through
 * ViewModelProviders with AudioChattingViewModelFactory.
 */
package com.symelia.video.ui.business.audio.chatting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.symelia.video.prefs.DataRepository

import org.kodein.di.Kodein
import org.kodein.di.TypeReference
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * AudioChattingFragment imports this module into a Kodein that extends its parent, so
 * DataRepository has to be bound there or in a parent.
 */
val audioChattingModule = Kodein.Module("audio_chatting_module") { ChattingModuleBinder.configureModule(this) }

object ChattingModuleBinder {

    // Binds the view model as a singleton scoped to the fragment's lifecycle
    fun configureModule(builder: Kodein.Builder) {
        builder.bind<AudioChattingViewModel>() with builder.scoped<Fragment>(AndroidLifecycleScope).singleton {
            ChattingViewModelCreator(this)
        }
    }

    class ChattingViewModelRef : TypeReference<AudioChattingViewModel>()
    class ChattingFragmentRef : TypeReference<Fragment>()
    class ChattingViewModelRefAlt : TypeReference<AudioChattingViewModel>()
    object ChattingViewModelCreator : (NoArgSimpleBindingKodein<Fragment>) -> AudioChattingViewModel {
        class RepositoryTypeRef : TypeReference<DataRepository>()

        /**
         * scope.context is the fragment being resolved for, and ViewModelProviders calls the
         * factory only when that fragment's store has no view model yet.
         */
        override operator fun invoke(scope: NoArgSimpleBindingKodein<Fragment>): AudioChattingViewModel {
            val dataRepo = scope.instance<DataRepository>()
            return ViewModelProviders.of(
                    scope.context,
                    AudioChattingViewModelFactory(
                            dataRepo
                    )
            ).get(AudioChattingViewModel::class.java)
        }
    }
}
