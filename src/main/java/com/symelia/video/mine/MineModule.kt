/*
 * Declares the Kodein module for the mine screen. It binds the view model, tab labels, data
 * sources, repository and progress HUD, with one instance per Fragment lifecycle scope.
 * MineRepository's two instance() calls resolve the remote and local source bindings below. The
 * ServiceManager for the remote source is not bound in this module.
 */
package com.symelia.video.mine

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

private val module = Kodein.Module("mine_module_tag") {
    bind<MineViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Here context is the scoped Fragment, so the model lives in that fragment's
        // ViewModelStore.
        ViewModelProviders.of(context, MineViewModelFactory(instance()))[MineViewModel::class.java]
    }

    bind<ArrayList<String>>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Each count suffix starts at zero, and the last label has no count.
        return@singleton arrayListOf("作品0", "学记0", "收藏0", "课程0", "班级")
    }

    bind<MineRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        MineRemoteDataSource(instance())
    }
    bind<LocalDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        LocalDataSource()
    }
    bind<MineRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        MineRepository(instance(), instance())
    }


    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // context.context is the Fragment's Android Context. The user cannot dismiss the HUD.
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}

fun getModule() = module
