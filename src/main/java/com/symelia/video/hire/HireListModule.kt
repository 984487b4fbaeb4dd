/*
 * Builds the Kodein module that wires the hire list screen's view model, its repository, the
 * repository's remote source and marker, and a progress spinner. The repository combines the
 * remote source and the marker, and the view model gets the repository through a factory.
 * ServiceManager must be resolvable from the enclosing Kodein container.
 */
package com.symelia.video.hire

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * 招聘列表 DI 模块，所有绑定都是 Fragment 生命周期内的单例 .
 **/
val hireListModule = Kodein.Module("hire_list_module") {
  bind<HireListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
    // ViewModelProviders returns the view model held by the Fragment's store, so the factory runs
    // only when the store has none.
    ViewModelProviders.of(context, HireListViewModelFactory(instance<HireListRepository>()))
        .get(HireListViewModel::class.java)
  }

  bind<HireListRemoteSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
    HireListRemoteSource(instance<ServiceManager>())
  }

  bind<HireListMarker>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
    HireListMarker()
  }

  bind<HireListRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
    HireListRepository(
        instance<HireListRemoteSource>(),
        instance<HireListMarker>()
    )
  }

  bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
    // The spinner cannot be dismissed by the user.
    KProgressHUD.create(context.context)
        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        .setCancellable(false)
  }
}
