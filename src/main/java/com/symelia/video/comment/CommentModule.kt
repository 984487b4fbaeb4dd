/*
 * Kodein bindings for the video comment dialog, each resolved once per Fragment instance and
 * dropped with that fragment's lifecycle. The repository is built from the remote data source and
 * the dialog delegate. The view model comes from the fragment's ViewModel store through its
 * factory. Every lookup inside one fragment returns the same repository, data source and delegate.
 */
package com.symelia.video.comment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * Comment dialog bindings, each one a singleton per hosting fragment lifecycle.
 */
val commentKodeinModule = Kodein.Module("commentKodeinModule") {
    bind<CommentViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Here context is the Fragment. ViewModelProviders ties the view model to that fragment's
        // store, so after a configuration change the stored instance is returned and the factory
        // is not used again.
        ViewModelProviders.of(context, CommentViewModelFactory(instance()))
            .get(CommentViewModel::class.java)
    }
    bind<CommentRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        CommentRemoteDataSource(instance())
    }
    bind<CommentDialogDelegate>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        CommentDialogDelegate()
    }
    bind<CommentRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Both arguments are resolved by type from this module: first the CommentRemoteDataSource,
        // then the CommentDialogDelegate.
        CommentRepository(instance(), instance())
    }
    // Not cancellable: the spinner is hidden by the dialog when the request ends.
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // requireContext throws if the fragment is not attached when the spinner is first
        // requested.
        KProgressHUD.create(context.requireContext())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
