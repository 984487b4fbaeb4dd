/*
 * Declares the Kodein bindings for the hire-detail screen, each scoped to the Fragment lifecycle
 * so one instance lives per fragment. The view model is built from the repository, which combines
 * the remote source with a HireDetailBinding. The WeChat API takes its app id from the bound
 * String and is passed into WeChatShare.
 */
package com.symelia.video.hire.detail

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

private val MODULE = Kodein.Module("hire_detail_module") {


    bind<HireDetailViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        val repositoryPair =
            instance<DetailRepository>()
        // ViewModelProviders stores the view model with the fragment, so it survives configuration
        // changes, while the factory hands it the repository.
        ViewModelProviders.of(
            context,
            HireDetailViewModelFactory(repositoryPair)
        )[HireDetailViewModel::class.java]
    }


    bind<DetailRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        DetailRemoteDataSource(
            instance()
        )
    }


    bind<HireDetailBinding>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        HireDetailBinding()
    }


    bind<DetailRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        DetailRepository(
            instance(),
            instance()
        )
    }


    // Indeterminate spinner that the back button cannot dismiss.
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton { KProgressHUD.create(context.context).setStyle(
        KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false) }

    // WeChat app id
    bind<String>() with scoped<Fragment>(AndroidLifecycleScope).singleton { "YOUR_WECHAT_APP_ID" }

    bind<IWXAPI>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The unqualified instance() resolves the String bound above as the app id; true turns on
        // signature checking.
        WXAPIFactory.createWXAPI(context.context!!, instance(), true)
    }

    bind<WeChatShare>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        WeChatShare(instance(), instance())
    }

}


val hireDetailModule : Kodein.Module
    get() = MODULE
