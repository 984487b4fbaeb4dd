/*
 * Sets up a Kodein module in which every binding is tied to a Fragment's lifecycle, so each
 * fragment gets one shared instance of each type. The service manager feeds RemoteDataSource. That
 * source and IntegrationDetailConfig are combined into LoginRepository, which the view model
 * factory takes in. The lone String binding holds the app id, which both the WeChat API client and
 * WeChatShare resolve.
 */
package com.symelia.video.integration.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.account.WeChatShare
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val detailModule = Kodein.Module(name = "integration_detail_module", init = {
    bind<IntegrationDetailViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        val vmf = IntegrationDetailViewModelFactory(instance())
        // The ViewModel provider is keyed on the fragment, so an IntegrationDetailViewModel that
        // already exists for it is returned. The factory is used only to build the first one.
        ViewModelProviders.of(this.context, vmf).get(IntegrationDetailViewModel::class.java)
    }

    bind<RemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        RemoteDataSource(
            serviceManager = instance()
        )
    }

    bind<IntegrationDetailConfig>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        IntegrationDetailConfig()
    }

    bind<LoginRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        LoginRepository(
            remoteDataSource = instance(),
            localDataSource = instance()
        )
    }

    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Builds a spinner that the user cannot dismiss from the fragment's current context, and
        // holds it for the fragment's lifetime.
        KProgressHUD
            .create(this.context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    bind<String>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        "YOUR_WECHAT_APP_ID"
    }

    bind<IWXAPI>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The fragment must be attached here. Its context is null otherwise, and the !! throws.
        WXAPIFactory.createWXAPI(this.context.context!!, instance<String>(), true)
    }

    bind<WeChatShare>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        WeChatShare(
            api = instance(),
            appId = instance()
        )
    }
})
