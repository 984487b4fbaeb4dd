package com.symelia.video.hire

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import org.kodein.di.android.x.AndroidLifecycleScope
import r.b.a.b0
import r.b.a.f0

/**
 * 招聘列表 DI 模块，所有绑定都是 Fragment 生命周期内的单例 .
 **/
val hireListModule = r.b.a.k_2.h_2("hire_list_module") {
  val viewModelBinder = d(f0.c(object : b0<HireListViewModel>() {}), null, null)
  val lifecycleScope = AndroidLifecycleScope
  val viewModelScope = r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), lifecycleScope)
  viewModelBinder.a(
      r.b.a.i0.x_2(viewModelScope.c(), viewModelScope.a(), f0.c(object : b0<HireListViewModel>() {}), null, true) {
        // ViewModelProviders returns the HireListViewModel already kept for this Fragment if there
        // is one, so a new factory and repository only take effect on first creation.
        ViewModelProviders.of(context, HireListViewModelFactory(b().a(f0.c(object : b0<HireListRepository>() {}), null)))
            .get(HireListViewModel::class.java)
      }
  )

  val remoteSourceBinder = d(f0.c(object : b0<HireListRemoteSource>() {}), null, null)
  val remoteSourceScope = r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), lifecycleScope)
  remoteSourceBinder.a(
      r.b.a.i0.x_2(remoteSourceScope.c(), remoteSourceScope.a(), f0.c(object : b0<HireListRemoteSource>() {}), null, true) {
        // ServiceManager is resolved from the container rather than built here.
        HireListRemoteSource(b().a(f0.c(object : b0<ServiceManager>() {}), null))
      }
  )

  val markerBinder = d(f0.c(object : b0<HireListMarker>() {}), null, null)
  val markerScope = r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), lifecycleScope)
  markerBinder.a(
      r.b.a.i0.x_2(markerScope.c(), markerScope.a(), f0.c(object : b0<HireListMarker>() {}), null, true) {
        HireListMarker()
      }
  )

  val repositoryBinder = d(f0.c(object : b0<HireListRepository>() {}), null, null)
  val repositoryScope = r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), lifecycleScope)
  repositoryBinder.a(
      r.b.a.i0.x_2(repositoryScope.c(), repositoryScope.a(), f0.c(object : b0<HireListRepository>() {}), null, true) {
        // Built from the HireListRemoteSource and HireListMarker bindings above; renaming or
        // removing either breaks this one.
        HireListRepository(
            b().a(f0.c(object : b0<HireListRemoteSource>() {}), null),
            b().a(f0.c(object : b0<HireListMarker>() {}), null)
        )
      }
  )

  val progressBinder = d(f0.c(object : b0<KProgressHUD>() {}), null, null)
  val progressScope = r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), lifecycleScope)
  progressBinder.a(
      r.b.a.i0.x_2(progressScope.c(), progressScope.a(), f0.c(object : b0<KProgressHUD>() {}), null, true) {
        // context is the Fragment, whose context is null while detached. Not cancellable, so the
        // spinner must be dismissed in code.
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
      }
  )
}
