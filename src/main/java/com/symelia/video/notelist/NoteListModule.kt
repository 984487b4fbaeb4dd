/*
 * Registers the note list components with Kodein, each resolved by type: the remote source takes a
 * ServiceManager from the enclosing container, the repository takes that source and the
 * NoteListMarker, and the ViewModel factory gets its argument the same way.
 */
package com.symelia.video.notelist

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// Every binding lives as long as the lifecycle of the hosting Fragment.
val noteListModule = Kodein.Module("note_list_module") {

    // ViewModelProviders hands back the ViewModel already kept for this Fragment, so the factory
    // runs only when none exists yet.
    bind<StudyNoteListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProviders.of(
            context,
            StudyNoteListViewModelFactory(instance())
        ).get(StudyNoteListViewModel::class.java)
    }

    bind<NoteRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        NoteRemoteDataSource(
            instance()
        )
    }

    bind<NoteListMarker>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        NoteListMarker()
    }

    bind<NoteRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        NoteRepository(
            instance(),
            instance()
        )
    }

    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The scope context is the Fragment, so the HUD needs the Fragment attached to have a
        // Context when it is first requested.
        KProgressHUD.create(context.context).setStyle(
            KProgressHUD.Style.SPIN_INDETERMINATE
        )
            .setCancellable(false)
    }
}
