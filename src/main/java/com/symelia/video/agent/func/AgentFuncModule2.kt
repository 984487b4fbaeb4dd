/*
 * Declares a Kodein module that creates one instance of each binding per Fragment through
 * AndroidLifecycleScope, so a Fragment gets the same view model, repositories, presenter and
 * progress HUD on every lookup. The view model binding gets AgentVipRepository2 from the container
 * and passes it to a factory, and the Fragment's ViewModelProviders store decides whether a new
 * AgentFuncViewModel is built.
 */
package com.symelia.video.agent.func

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.agent.vip.AgentVipPresenter
import com.symelia.video.agent.vip.AgentVipRepository
import com.symelia.video.agent.vip.AgentVipRepository2
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// Every binding lives as long as the Fragment it is resolved for.
val agentFuncModule = Kodein.Module("agent_func_module") {
    // Going through ViewModelProviders keeps the view model across configuration changes, and the
    // factory runs only when the provider holds no instance yet.
    bind<AgentFuncViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProviders
                .of(context, AgentFuncViewModelFactory(repository = instance()))
                .get(AgentFuncViewModel::class.java)
    }
    bind<AgentVipRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        AgentVipRepository(serviceManager = instance())
    }
    bind<AgentVipPresenter>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        AgentVipPresenter()
    }
    bind<AgentVipRepository2>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The local source here resolves to the AgentVipPresenter binding in this module.
        AgentVipRepository2(
                remoteDataSource = instance(),
                localDataSource = instance()
        )
    }
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // context is the scoping Fragment, so context.context is its host Context; the HUD is not
        // cancellable, so code that shows it must dismiss it.
        KProgressHUD.create(context.context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
    }
}
