/*
 * Builds the Kodein module that wires up the follow screen. Asking for FollowViewModel resolves
 * FollowRepository, which in turn needs FollowRemoteDataSource (built over ServiceManager) and
 * FollowRoute. The module also provides a spinning progress HUD. getFollowModule exposes the
 * private module so it can be imported into a container.
 */
package com.symelia.video.ui.mine.follow

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// Every binding is a singleton scoped to the lifecycle of the hosting fragment.
private val followModule = Kodein.Module("follow_module") {
    bind<FollowViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Because context here is the Fragment, the view model is kept in that fragment's
        // ViewModelStore. The factory is used only when no instance exists there yet.
        ViewModelProviders.of(
            context,
            FollowViewModelFactory(instance<FollowRepository>())
        ).get(FollowViewModel::class.java)
    }
    bind<FollowRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        FollowRemoteDataSource(instance<ServiceManager>())
    }
    bind<FollowRoute>() with scoped<Fragment>(AndroidLifecycleScope).singleton { FollowRoute() }
    bind<FollowRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        FollowRepository(
            instance<FollowRemoteDataSource>(),
            instance<FollowRoute>()
        )
    }
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The HUD is created from the fragment's Android context. Since it cannot be cancelled,
        // the calling code must dismiss it.
        KProgressHUD.create(context.context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}

fun getFollowModule() = followModule
