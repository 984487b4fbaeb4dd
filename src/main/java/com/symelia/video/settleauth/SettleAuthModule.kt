/*
 * Kodein module that wires the settle-auth feature: the ViewModel is built from the repository,
 * which combines the remote source and the empty local source, plus a spinner dialog. Resolving
 * SettleAuthViewModel pulls in the repository and both sources through instance() lookups, so
 * ServiceManager has to be bound in whatever container imports this module.
 */
package com.symelia.video.settleauth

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

// Every binding is scoped to the lifecycle of the owning fragment.
val settleAuthModule = Kodein.Module("settle_auth_module") {
    bind<SettleAuthViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Here context is the scoping Fragment, so ViewModelProviders returns the fragment's
        // retained ViewModel and uses the factory only when none exists yet.
        ViewModelProviders.of(context, SettleAuthViewModelFactory(instance<SettleAuthRepository>()))
            .get(SettleAuthViewModel::class.java)
    }

    bind<SettleAuthRemoteSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        SettleAuthRemoteSource(instance<ServiceManager>())
    }

    bind<SettleAuthLocalSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        SettleAuthLocalSource()
    }

    bind<SettleAuthRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        SettleAuthRepository(
            instance<SettleAuthRemoteSource>(),
            instance<SettleAuthLocalSource>()
        )
    }

    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // context.context is the fragment's Android Context, and the HUD cannot be dismissed by
        // the user.
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
