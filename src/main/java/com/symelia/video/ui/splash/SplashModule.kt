package com.symelia.video.ui.splash

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.symelia.video.api.ServiceManager

import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// Every binding is a synchronized singleton scoped to the lifecycle of the hosting FragmentActivity.
val splashModule = Kodein.Module("splash_module") {

    // The view model block resolves SplashRepository from the binding declared further down, so
    // all four bindings must stay in this module.
    // One scope value is shared by every binding, so all of them end with the same
    // FragmentActivity.
    val lifecycleScope = ActivityRetainedScope.MultiItem
    bind<SplashViewModel>() with scoped<FragmentActivity>(lifecycleScope).singleton {
        ViewModelProviders.of(context, SplashViewModelFactory(instance<SplashRepository>())).get(SplashViewModel::class.java)
    }

    // SplashRouter is the object that SplashRepository takes as its second, local source.
    bind<SplashRouter>() with scoped<FragmentActivity>(lifecycleScope).singleton {
        SplashRouter()
    }

    bind<RemoteDataSource>() with scoped<FragmentActivity>(lifecycleScope).singleton {
        RemoteDataSource(instance<ServiceManager>())
    }

    bind<SplashRepository>() with scoped<FragmentActivity>(lifecycleScope).singleton {
        // This depends on both the RemoteDataSource and SplashRouter bindings. Removing either
        // leaves its lookup here unresolved.
        SplashRepository(instance<RemoteDataSource>(), instance<SplashRouter>())
    }
}
