/*
 * Declares the Kodein module for the video list screen. Every binding is scoped to the requesting
 * Fragment's lifecycle, so each fragment gets its own single instances, which are released with
 * it. Dependencies resolve lazily in a chain: ServiceManager feeds MineRepository, which together
 * with NoopListener builds ContentRepository, which the factory uses to create VideoListViewModel.
 */
package com.symelia.video.collect.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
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

val module = Kodein.Module("mine_video_module") {
    bind<VideoListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // ViewModelProviders returns the fragment's existing VideoListViewModel if there is one,
        // so the factory and its ContentRepository are used only when none exists yet.
        ViewModelProviders.of(context, VideoViewModelFactory(instance<ContentRepository>())).get(VideoListViewModel::class.java)
    }

    bind<MineRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
            MineRepository(instance<ServiceManager>())
        }

    bind<NoopListener>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
            NoopListener()
        }

    bind<ContentRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
            ContentRepository(instance<MineRepository>(), instance<NoopListener>())
        }

    // This is the only String binding, so every instance<String>() in this module receives this
    // app id.
    bind<String>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        "YOUR_WECHAT_APP_ID"
    }

    bind<IWXAPI>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // context.context!! throws if the fragment is not attached when this binding is first
        // resolved. The final true turns on signature checking.
        WXAPIFactory.createWXAPI(context.context!!, instance<String>(), true)
    }

    bind<WeChatShare>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        WeChatShare(instance<IWXAPI>(), instance<String>())
    }
}
