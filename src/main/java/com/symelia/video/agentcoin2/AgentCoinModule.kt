/*
 * Wires the agent-coin send screen into Kodein. The ViewModel gets its factory's repository from
 * this module, the repository is built from the remote data source and an AgentCoinSendRoute, and
 * the data source wraps the shared ServiceManager. A progress spinner is bound alongside.
 */
package com.symelia.video.agentcoin2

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

// Every binding is a singleton scoped to the lifecycle of the owning fragment.
val AgentCoinModule: Kodein.Module = Kodein.Module("agent_coin_send_module") {
    // Here context is the scoped Fragment, so the ViewModel comes from that fragment's provider
    // store and the factory receives the repository bound below.
    bind<AgentCoinSendViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProviders.of(
            context,
            AgentCoinSendViewModelFactory(instance<AgentCoinRepository>())
        ).get(AgentCoinSendViewModel::class.java)
    }
    bind<AgentCoinRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        AgentCoinRemoteDataSource(instance<ServiceManager>())
    }
    bind<AgentCoinSendRoute>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        AgentCoinSendRoute()
    }
    bind<AgentCoinRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        AgentCoinRepository(
            instance<AgentCoinRemoteDataSource>(),
            instance<AgentCoinSendRoute>()
        )
    }
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // context.context is the fragment's Context; setCancellable(false) keeps the user from
        // dismissing the spinner.
        KProgressHUD.create(context.context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false)
    }
}
