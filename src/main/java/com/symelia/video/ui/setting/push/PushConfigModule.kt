/*
 * Tells Kodein how to build PushConfigViewModel for a fragment, using a factory fed with the
 * PushPrefs found in the container.
 */
package com.symelia.video.ui.setting.push

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.symelia.video.prefs.PushPrefs
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val pushConfigKodeinModule = Kodein.Module("push_config_module") {
    // The scoped singleton gives one instance per fragment lifecycle, and ViewModelProviders keeps
    // the view model in the fragment's store, so the factory only runs when none is stored yet.
    bind<PushConfigViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {

        val repository = instance<PushPrefs>()

        val vm = ViewModelProviders
                .of(this.context, PushConfigViewModelFactory(repository))
                .get(PushConfigViewModel::class.java)
        return@singleton vm
    }
}
