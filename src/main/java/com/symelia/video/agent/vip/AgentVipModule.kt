/*
 * Registers the agent VIP screen's dependencies in Kodein, all tied to the hosting fragment.
 * Resolving the view model builds AgentVipRepository2 from the remote AgentVipRepository (via
 * ServiceManager) and the local AgentVipPresenter. WeChatShare builds on IWXAPI, and both read the
 * same String as the app id.
 */
package com.symelia.video.agent.vip

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.account.WeChatShare
import com.symelia.video.api.ServiceManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// Every binding is a singleton scoped to the lifecycle of the hosting fragment.
val agentVipModule = Kodein.Module("agent_vip_module") {
    bind<AgentVipViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The scope context is the fragment, so the view model lives in the fragment's
        // ViewModelStore and the factory hands it the repository.
        ViewModelProviders.of(
            context,
            AgentVipViewModelFactory(instance<AgentVipRepository2>())
        ).get(AgentVipViewModel::class.java)
    }

    bind<AgentVipRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        AgentVipRepository(instance<ServiceManager>())
    }

    bind<AgentVipPresenter>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        AgentVipPresenter()
    }

    bind<AgentVipRepository2>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        AgentVipRepository2(
            instance<AgentVipRepository>(),
            instance<AgentVipPresenter>()
        )
    }

    // Not cancellable, so the user cannot dismiss the spinner and whatever code shows it must
    // dismiss it.
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    // Bound as a plain String, so every untagged instance<String>() in this scope resolves to this
    // value.
    bind<String>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        "YOUR_WECHAT_APP_ID"
    }

    bind<IWXAPI>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The double-bang throws if the fragment has no context yet, and true asks the SDK to
        // check the app signature.
        WXAPIFactory.createWXAPI(
            context.context!!,
            instance<String>(),
            true
        )
    }

    bind<WeChatShare>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        WeChatShare(
            instance<IWXAPI>(),
            instance<String>()
        )
    }
}
