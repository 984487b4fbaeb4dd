/*
 * Defines the Kodein bindings for the student collect screen. Every binding is a singleton scoped
 * to the Fragment lifecycle, so each fragment gets one instance of each dependency. The repository
 * is built from the remote and local sources. The remote source and the view model factory take
 * constructor dependencies that must be resolvable here or in the parent container.
 */
package com.symelia.video.collect.viewmodel2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val studentCollectKodeinModule = Kodein.Module("student_collect_module") {
    bind<StudentCollectViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        val factory = StudentCollectViewModelFactory(instance())
        // ViewModelProviders.of with the scoped Fragment as context returns the view model kept
        // for that fragment, and builds it through the factory only when none exists yet.
        ViewModelProviders.of(context, factory).get(StudentCollectViewModel::class.java)
    }
    bind<StudentCollectRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        StudentCollectRemoteDataSource(instance())
    }
    bind<StudentCollectLocalDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        StudentCollectLocalDataSource()
    }
    bind<StudentCollectRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        StudentCollectRepository(
            instance(),
            instance()
        )
    }
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // context.context is the fragment's host Context. The user cannot dismiss the HUD because
        // it is not cancellable.
        KProgressHUD
            .create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

}
