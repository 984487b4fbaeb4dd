/*
 * Builds one Kodein module that wires the coin exchange screen, each binding a singleton scoped to
 * a Fragment's lifecycle, so one fragment shares a single view model, data source, marker,
 * repository and progress HUD. Resolution chains downward: the view model needs the repository,
 * which needs the remote data source and the marker.
 */
package com.symelia.video.coinexchange

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

fun getCoinExchangeModule(): Kodein.Module = coinExchangeModule

private val coinExchangeModule = Kodein.Module(name = "coin_exchange_module") {
    bind<CoinExchangeViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // ViewModelProviders keys the instance to the fragment, and the factory receives the
        // repository resolved from this module.
        ViewModelProviders
            .of(context, CoinExchangeViewModelFactory(repository = instance()))
            .get(CoinExchangeViewModel::class.java)
    }

    bind<RemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        RemoteDataSource(serviceManager = instance())
    }

    bind<CoinExchangeMarker>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        CoinExchangeMarker()
    }

    bind<CoinExchangeRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        CoinExchangeRepository(remoteDataSource = instance(), localDataSource = instance())
    }

    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        KProgressHUD.create(context.context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
