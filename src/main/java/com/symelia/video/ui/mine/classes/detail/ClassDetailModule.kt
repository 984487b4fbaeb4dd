package com.symelia.video.ui.mine.classes.detail

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val classDetailModule = Kodein.Module(
    "class_detail_main_module"
) {
    // One instance per activity, and ViewModelProviders also keeps the view model across
    // configuration changes.
    bind<ClassDetailMainViewModel>() with scoped<FragmentActivity>(
        r.b.a.h0.a.c
    ).singleton {
        ViewModelProviders.of(context, ClassesDetailViewModelFactory(instance())).get(
            ClassDetailMainViewModel::class.java
        )
    }
    //本地存储
    bind<ClassDetailRepository>() with scoped<FragmentActivity>(
        r.b.a.h0.a.c
    ).singleton {
        ClassDetailRepository()
    }
    //远程存储
    bind<ClassesDetailRemoteDataSource>() with scoped<FragmentActivity>(
        r.b.a.h0.a.c
    ).singleton {
        ClassesDetailRemoteDataSource(instance<ServiceManager>())
    }
    // Combines the remote source with the local one. Both are scoped to the same activity.
    bind<ClassesDetailRepository>() with scoped<FragmentActivity>(
        r.b.a.h0.a.c
    ).singleton {
        ClassesDetailRepository(instance<ClassesDetailRemoteDataSource>(),
                instance<ClassDetailRepository>())
    }
    //hud
    bind<KProgressHUD>() with scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
        KProgressHUD.create(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .l(false)
    }
}
