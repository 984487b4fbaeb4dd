/*
 * Provides the class-sign screen's dependencies as Kodein bindings, each a singleton scoped to one
 * Fragment, so every Fragment gets its own set. The view model is built through ViewModelProviders
 * with ClassViewModelFactory. The factory receives the repository bound below, and the repository
 * resolves its two constructor arguments from bindings.
 */
package com.symelia.video.classes.sign

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.classes.ClassesComponent
import com.symelia.video.classes.ClassesRemoteDataSource
import com.symelia.video.classes.ClassesRepository
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val classSignModule = Kodein.Module("class_sign_module") {
  bind<ClassDetailViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
    ViewModelProviders
        .of(context, ClassViewModelFactory(instance()))
        .get(ClassDetailViewModel::class.java)
  }
  bind<ClassesRepository>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
    ClassesRepository(instance(), instance())
  }
  bind<ClassesRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
    ClassesRemoteDataSource(instance())
  }
  bind<ClassesComponent>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
    ClassesComponent()
  }
  bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
    // The spinner uses the Fragment's context and cannot be dismissed by the user.
    KProgressHUD.create(context.context)
        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        .setCancellable(false)
  }
}
