/*
 * Kodein module that builds the home screen's dependencies. Every binding is a singleton scoped to
 * a Fragment's lifecycle, so each fragment gets its own instances, created on first request. Each
 * instance() call resolves a constructor argument by its type. The data chain runs from the remote
 * source into the repository, which the view-model factory consumes. The WeChat chain runs from
 * the app id string into IWXAPI and then into WeChatShare.
 */
package com.symelia.video.home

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

val homeModule = Kodein.Module(name = "homeMapKodeinModule") {
    // Inside the scoped block, context is the owning Fragment. Going through ViewModelProviders
    // returns the fragment's retained view model rather than a new one on each resolution.
    bind<HomeMapViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProviders.of(
            context,
            HomeMapViewModelFactory(
                instance()
            )
        ).get(HomeMapViewModel::class.java)
    }

    bind<HomeRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        HomeRemoteDataSource(
            instance()
        )
    }

    bind<MapFragmentMarker>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        MapFragmentMarker(

        )
    }

    // The two instance() calls resolve the HomeRemoteDataSource and MapFragmentMarker bindings in
    // this module.
    bind<HomeRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        HomeRepository(
            instance(), instance()
        )
    }

    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // context.context is the fragment's Android Context. With cancellable set to false, the
        // user cannot dismiss the spinner while it shows.
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    // WeChat app id
    bind<String>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        "YOUR_WECHAT_APP_ID"
    }

    bind<IWXAPI>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The !! throws if the fragment is not attached when IWXAPI is first resolved. instance()
        // picks up the String binding above as the app id.
        WXAPIFactory.createWXAPI(context.context!!, instance(), true)
    }

    bind<WeChatShare>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        WeChatShare(
            instance(),
            instance())
    }

}
