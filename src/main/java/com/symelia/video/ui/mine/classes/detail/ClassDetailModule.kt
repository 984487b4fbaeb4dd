/*
 * Supplies the class detail screen's dependencies through Kodein. It binds the main view model, a
 * local marker store, a remote data source built on ServiceManager, a repository that combines the
 * two stores, and a loading HUD.
 */
package com.symelia.video.ui.mine.classes.detail

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val classDetailModule = Kodein.Module(
    "class_detail_main_module"
) {
    // ActivityRetainedScope.MultiItem gives each FragmentActivity one instance that survives
    // recreation, and the view model itself is obtained from ViewModelProviders for that activity.
    bind<ClassDetailMainViewModel>() with scoped<FragmentActivity>(
        ActivityRetainedScope.MultiItem
    ).singleton {
        ViewModelProviders.of(context, ClassesDetailViewModelFactory(instance())).get(
            ClassDetailMainViewModel::class.java
        )
    }
    //本地存储
    bind<ClassesDetailMarker>() with scoped<FragmentActivity>(
        ActivityRetainedScope.MultiItem
    ).singleton {
        ClassesDetailMarker()
    }
    //远程存储
    bind<ClassesDetailRemoteDataSource2>() with scoped<FragmentActivity>(
        ActivityRetainedScope.MultiItem
    ).singleton {
        ClassesDetailRemoteDataSource2(instance<ServiceManager>())
    }
    bind<ClassesDetailRepository2>() with scoped<FragmentActivity>(
        ActivityRetainedScope.MultiItem
    ).singleton {
        ClassesDetailRepository2(instance<ClassesDetailRemoteDataSource2>(),
                instance<ClassesDetailMarker>())
    }
    //hud
    bind<KProgressHUD>() with scoped<FragmentActivity>(AndroidLifecycleScope.multiItem).singleton {
        KProgressHUD.create(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
