/*
 * Builds the note-list screen's object graph for Kodein. The view model comes from the Android
 * ViewModel provider through a factory that is given the repository. The repository is given both
 * note data sources, resolved from this same module. Each fragment also gets its own spinner-style
 * progress dialog.
 */
package com.symelia.video.home.notelist

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// Every binding lives as long as the owning fragment's lifecycle.
val noteListModule = Kodein.Module("home_note_list_module") {
    bind<NoteListViewModel>() with scoped<Fragment>(AndroidLifecycleScope)
        .singleton {
            // ViewModelProviders returns the view model already stored for this fragment if there
            // is one, so the factory and its repository are only used when the view model is first
            // created.
            ViewModelProviders.of(
                context,
                NoteListViewModelFactory(instance())
            ).get(NoteListViewModel::class.java)
        }
    bind<RemoteNoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope)
        .singleton { RemoteNoteDataSource(instance()) }
    bind<LocalNoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope)
        .singleton { LocalNoteDataSource() }
    bind<NoteRepository>() with scoped<Fragment>(AndroidLifecycleScope)
        .singleton {
            NoteRepository(
                instance(),
                instance()
            )
        }
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The dialog is built from the fragment's Android context, and setCancellable(false) stops
        // the user from dismissing it.
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
