/*
 * Declares the Kodein bindings for the class-share screen, each scoped to the requesting Fragment,
 * so every Fragment gets one instance of each, released when its lifecycle ends. Resolution chains
 * by type: the ViewModel needs the repository, which needs the remote source and the marker, and
 * the WeChat API needs the bound String as its app id.
 */
package com.symelia.video.ui.mine.classes.share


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

// 创建Kodein.Module
val classShareModule = Kodein.Module(name = "class_share_module") {

    bind<ShareViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        // ViewModelProviders keeps the ViewModel in the fragment's store, so the factory and its
        // repository are used only when no ShareViewModel exists there yet.
        ViewModelProviders.of(context, ShareViewModelFactory(instance())).get(ShareViewModel::class.java)
    }

    bind<RemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        RemoteDataSource(instance())
    }

    bind<ClassShareMarker>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ClassShareMarker()
    }

    bind<ShareRepository>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ShareRepository(
            instance(),
            instance()
        )
    }

    // setCancellable(false) keeps the user from dismissing the spinner.
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        KProgressHUD.create(context.context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
    }

    // Bound by type, so any String resolved in this scope gets this value, including the app id
    // below.
    bind<String>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        "YOUR_WX_APP_ID"
    }

    bind<IWXAPI>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        // The !! throws unless the fragment is attached when this is first resolved; true asks the
        // SDK to check the app signature.
        WXAPIFactory.createWXAPI(context.context!!, instance(), true)
    }

    bind<WeChatShare>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        WeChatShare(instance(), instance())
    }
}
