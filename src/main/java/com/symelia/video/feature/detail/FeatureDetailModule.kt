/*
 * Sets up the feature detail screen's dependencies in Kodein. The view model is built through a
 * factory that receives the repository, and the repository is assembled from the remote data
 * source and the marker. A spinning progress HUD is bound as well. Every binding is a singleton
 * scoped to the Fragment through AndroidLifecycleScope, so repeated injection within one fragment
 * reuses the same instance.
 */
package com.symelia.video.feature.detail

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

// Bindings for the feature detail screen, each kept for the lifetime of the hosting fragment.
val module = Kodein.Module("feature_detail_module") {
    bind<PublishViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // ViewModelProviders returns the PublishViewModel already stored for this fragment if
        // there is one, so the factory only runs when none exists yet.
        ViewModelProviders.of(
            context,
            PublishViewModelFactory(
                instance<FeatureDetailRepository>()
            )
        )[PublishViewModel::class.java]
    }
    bind<FeatureDetailRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        FeatureDetailRemoteDataSource(instance<ServiceManager>())
    }
    bind<PublishFeatureMarker>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        PublishFeatureMarker()
    }
    bind<FeatureDetailRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        FeatureDetailRepository(
            instance<FeatureDetailRemoteDataSource>(), instance<PublishFeatureMarker>()
        )
    }
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The scope's context is the Fragment, so context.context is the Context the HUD is
        // created with. setCancellable(false) stops the user from dismissing the HUD.
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
