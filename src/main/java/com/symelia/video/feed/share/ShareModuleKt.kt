/*
 * Kodein module that builds the share feature's objects for a Fragment scope. The view model gets
 * a repository, which combines a remote source (built on a service manager) and a local source.
 * The WeChat objects all resolve one untagged String binding as their app id. The two progress
 * HUDs differ only by tag. Bindings resolve when first requested, so the fragment must be attached
 * at that point.
 */
package com.symelia.video.feed.share

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.R
import com.symelia.video.account.WeChatShare
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// Share feature bindings, each one a singleton per hosting fragment lifecycle.
val shareModule = Kodein.Module("shareModule", init = {
    bind<ShareViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // ViewModelProviders keeps the view model in the fragment's ViewModelStore, so it survives
        // configuration changes; the factory runs only when none exists yet.
        ViewModelProviders
            .of(context, ShareViewModelFactory(
                repository = instance()))
            .get(ShareViewModel::class.java)
    }
    bind<ShareRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ShareRemoteDataSource(
            serviceManager = instance())
    }
    bind<ShareDialogDelegate>() with scoped<Fragment>(AndroidLifecycleScope).singleton { ShareDialogDelegate() }
    bind<ShareRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ShareRepository(
            remoteDataSource = instance(),
            localDataSource = instance())
    }
    bind<KProgressHUD>(tag = "loading") with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Indeterminate spinner that cannot be cancelled, so the user cannot dismiss it while work
        // runs.
        KProgressHUD.create(context.requireContext())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
    bind<KProgressHUD>(tag = "downloading") with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Determinate ring with max 100, so progress is set as a percentage; the user may cancel
        // it.
        KProgressHUD.create(context.requireContext())
            .setCancellable(true)
            .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
            .setLabel(context.resources.getString(R.string.tc_video_publisher_activity_is_downloading))
            .setDimAmount(0.6f)
            .setMaxProgress(100)
    }
    bind<String>() with scoped<Fragment>(AndroidLifecycleScope).singleton { "YOUR_WECHAT_APP_ID" }
    bind<IWXAPI>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // context.context!! throws if the fragment is detached; the second argument resolves the
        // untagged String binding; true asks the SDK to check the app signature.
        WXAPIFactory.createWXAPI(context.context!!,
            instance(),
            true)
    }
    bind<WeChatShare>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Both arguments come from this scope, so WeChatShare uses the same app id the IWXAPI was
        // created with.
        WeChatShare(
            api = instance(),
            appId = instance())
    }
})
