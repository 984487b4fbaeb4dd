/*
 * Declares the Kodein bindings for a record-list fragment. Each binding is a singleton within one
 * Fragment's lifecycle scope, so that fragment reuses one view model, one set of data sources and
 * one progress HUD.
 */
package com.symelia.video.ui.record

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val recordListModule = Kodein.Module("record_list_module") {
    // The fragment is the ViewModelProviders owner, so the view model survives configuration
    // changes. The factory's argument is resolved from this container.
    bind<RecordListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProviders.of(
            context,
            RecordViewModelFactory(instance())
        ).get(RecordListViewModel::class.java)
    }
    bind<RecordRemoteSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        RecordRemoteSource(instance())
    }

    bind<RecordListComponent>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        RecordListComponent()
    }

    bind<RecordRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        RecordRepository(
            instance(),
            instance()
        )
    }
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Needs the fragment's Context, so it can only be built while that fragment is attached.
        // The spinner is created non-cancellable.
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
