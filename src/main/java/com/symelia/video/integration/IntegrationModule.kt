/*
 * Kodein module that wires the integration list screen, with each binding scoped to a Fragment's
 * lifecycle so one instance lives per fragment. Resolving the view model pulls in the repository,
 * which pulls RemoteDataSource and ListPageMarker from this module, while RemoteDataSource's
 * ServiceManager comes from the enclosing container.
 */
package com.symelia.video.integration

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val integrationModule: Kodein.Module = Kodein.Module("integration_list_module") {
    bind<IntegrationViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // ViewModelProviders keeps the view model in the fragment's store, so the factory runs
        // only when no view model is stored yet.
        ViewModelProviders.of(context, IntegrationViewModelFactory(instance()))
            .get(IntegrationViewModel::class.java)
    }
    bind<RemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        RemoteDataSource(instance())
    }
    bind<ListPageMarker>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ListPageMarker()
    }
    bind<IntegrationRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        IntegrationRepository(instance(), instance())
    }
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false)
    }
}
