/*
 * Kodein module that wires the note-publishing chain for a Fragment: the remote source gets a
 * ServiceManager, the repository gets the remote and local sources, and the ViewModel gets the
 * repository through a factory. A spinner HUD is bound too. Every binding is a singleton scoped to
 * the Fragment's lifecycle, so each Fragment shares one instance of each.
 */
package com.symelia.video.ui.publish.note

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val notePublishModule = Kodein.Module("note_publish_module") {
    bind<NotePublishViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Here context is the Fragment, so the ViewModel is kept in that Fragment's ViewModel
        // store.
        ViewModelProviders.of(context, NoteViewModelFactory(instance()))
            .get(NotePublishViewModel::class.java)
    }

    bind<NotePublishRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        NotePublishRemoteDataSource(instance())
    }

    bind<NotePublishLocalDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        NotePublishLocalDataSource()
    }

    bind<NotePublishRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        NotePublishRepository(instance(), instance())
    }

    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // context.context is the Fragment's Android Context; setCancellable(false) means only code
        // can dismiss the HUD.
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
