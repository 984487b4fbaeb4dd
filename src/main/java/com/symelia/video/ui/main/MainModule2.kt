/*
 * Declares the Kodein module that wires the main screen, and binds every entry as a singleton for
 * each Fragment lifecycle through AndroidLifecycleScope. The repository is built from the remote
 * data source and a MainModule instance. The view model gets that repository through
 * MainViewModelFactory. ServiceManager is not bound here, so it must already be available in the
 * enclosing Kodein container.
 */
package com.symelia.video.ui.main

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

val mainModule = Kodein.Module("main_module_tag") {

    //ViewModel 绑定
    bind<MainViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // ViewModelProviders keys the view model to the Fragment in context, so the factory runs
        // only when that Fragment has no MainViewModel stored yet.
        ViewModelProviders.of(context, MainViewModelFactory(instance<MainRepository>()))
            .get(MainViewModel::class.java)
    }

    //远程数据源 绑定
    bind<MainRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        MainRemoteDataSource(instance<ServiceManager>())
    }

    //本地数据源 绑定
    bind<MainModule>() with scoped<Fragment>(AndroidLifecycleScope).singleton { MainModule() }

    //仓库 绑定
    bind<MainRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        MainRepository(
            instance<MainRemoteDataSource>(),
            instance<MainModule>()
        )
    }

    //加载动画 绑定
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Here context is the Fragment, so context.context is its host Context. The HUD is only
        // built, not shown, and setCancellable(false) stops the back key from dismissing it.
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
            .setLabel("准备中...")
    }
}
