/*
 * Registers the class intro screen's dependencies in a Kodein module. Each is bound as a singleton
 * scoped to a Fragment's lifecycle through AndroidLifecycleScope.multiItem, so one Fragment reuses
 * one instance per type. ShareRepository is built from the scoped ShareRemoteDataSource and
 * ClassIntroModule.
 */
package com.symelia.video.classshare.intro

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * 班级简介页面的依赖注入模块
 */
val shareModule = Kodein.Module("class_intro_module") {

    // 简介页面的依赖注入
    bind<ClassIntroViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        // ViewModelProviders keeps the ViewModel in the Fragment's store, so a recreated Fragment
        // receives the same instance; the factory gets its one dependency from this container.
        ViewModelProviders.of(context, ClassIntroViewModelFactory(instance()))
                .get(ClassIntroViewModel::class.java)
    }

    bind<ShareRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ShareRemoteDataSource(
            instance()
        )
    }

    bind<ClassIntroModule>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ClassIntroModule()
    }

    bind<ShareRepository>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ShareRepository(
                instance() ,
                instance()
        )
    }

    // Here context is the scoping Fragment, and the HUD is a spinner the user cannot dismiss.
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        KProgressHUD.create(context.context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
    }
}
