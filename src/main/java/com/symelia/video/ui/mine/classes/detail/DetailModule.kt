/*
 * Declares the Kodein bindings for the class detail screen. ServiceManager goes into the remote
 * data source, that source and the marker go into the repository, and the repository goes into the
 * ViewModel factory. Bindings reach each other through instance(), so each object is built on its
 * first request within a Fragment scope.
 */
package com.symelia.video.ui.mine.classes.detail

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

// Every binding is a singleton tied to the lifecycle of the Fragment it is resolved for.
val classesDetailModule = Kodein.Module("classes_detail_module") {

    // context is the scoping Fragment, so ViewModelProviders ties the ViewModel to that Fragment.
    // The factory lets the repository be passed in as a constructor argument.
    bind<ClassDetailViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ViewModelProviders.of(context, ClassDetailViewModelFactory(instance<ClassesDetailRepository2>()))
            .get(ClassDetailViewModel::class.java)
    }
    bind<ClassesDetailRemoteDataSource2>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ClassesDetailRemoteDataSource2(instance<ServiceManager>())
    }
    bind<ClassesDetailMarker>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ClassesDetailMarker()
    }
    bind<ClassesDetailRepository2>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ClassesDetailRepository2(
            instance<ClassesDetailRemoteDataSource2>(),
            instance<ClassesDetailMarker>()
        )
    }
    // Two label strings in fixed order. Because the bound type is a bare ArrayList<String>, any
    // request for that type in this scope receives this list.
    bind<ArrayList<String>>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        arrayListOf("老师主讲", "学生反馈")
    }
    // context.context is the Fragment's Android Context. The HUD is only created here, not shown,
    // and setCancellable(false) stops the user from dismissing it.
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
