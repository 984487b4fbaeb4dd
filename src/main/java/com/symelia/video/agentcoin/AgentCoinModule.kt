/*
 * Kodein module that wires the agent coin screen: a ViewModel, a remote data source over
 * ServiceManager, a local component, a repository built from those two, and a spinner dialog, each
 * resolved once per Fragment scope.
 */
package com.symelia.video.agentcoin

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/*
    所有绑定都跟随 Fragment 的生命周期，在其作用域内为单例
 */
val agentCoinModule = Kodein.Module("agent_coin_module") {

    bind<CoinApproveViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Because it goes through ViewModelProviders, the Fragment's ViewModelStore owns the
        // ViewModel, and the factory gets its dependency from this container.
        ViewModelProviders.of(context, CoinApproveViewModelFactory(instance()))
                .get(CoinApproveViewModel::class.java)
    }

    bind<RemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        RemoteDataSource(instance())
    }

    bind<AgentCoinComponent>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        AgentCoinComponent()
    }

    bind<AgentCoinRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        AgentCoinRepository(instance(), instance())
    }

    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // context.context is the Fragment's Context, so the Fragment must be attached the first
        // time this is resolved; setCancellable(false) keeps the back key from dismissing the
        // spinner.
        KProgressHUD.create(context.context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
    }
}
