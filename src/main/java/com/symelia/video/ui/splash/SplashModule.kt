package com.symelia.video.ui.splash

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.c0

import com.symelia.video.api.ServiceManager

import r.b.a.b0
import r.b.a.f0
import r.b.a.i0.x_2
import r.b.a.k_2

// Every binding is a synchronized singleton scoped to the lifecycle of the hosting FragmentActivity.
val splashModule = k_2.h_2("splash_module") {

    // The view model block resolves SplashRepository from the binding declared further down, so
    // all four bindings must stay in this module.
    val viewModelBinder = d(f0.c(object : b0<SplashViewModel>() {}), null, null)
    // One scope value is shared by every binding, so all of them end with the same
    // FragmentActivity.
    val lifecycleScope = r.b.a.h0.a.c
    val viewModelScope = k_2.a.a_2.a_3(f0.c(object : b0<FragmentActivity>() {}), lifecycleScope)
    viewModelBinder.a(x_2(viewModelScope.c(), viewModelScope.a(), f0.c(object : b0<SplashViewModel>() {}), null, true) {
        c0.d(context, SplashViewModelFactory(b().a(f0.c(object : b0<SplashRepository>() {}), null))).a(SplashViewModel::class.java)
    })

    // SplashRouter is the object that SplashRepository takes as its second, local source.
    val localDataSourceBinder = d(f0.c(object : b0<SplashRouter>() {}), null, null)
    val localDataSourceScope = k_2.a.a_2.a_3(f0.c(object : b0<FragmentActivity>() {}), lifecycleScope)
    localDataSourceBinder.a(x_2(localDataSourceScope.c(), localDataSourceScope.a(), f0.c(object : b0<SplashRouter>() {}), null, true) {
        SplashRouter()
    })

    val remoteDataSourceBinder = d(f0.c(object : b0<RemoteDataSource>() {}), null, null)
    val remoteDataSourceScope = k_2.a.a_2.a_3(f0.c(object : b0<FragmentActivity>() {}), lifecycleScope)
    remoteDataSourceBinder.a(x_2(remoteDataSourceScope.c(), remoteDataSourceScope.a(), f0.c(object : b0<RemoteDataSource>() {}), null, true) {
        RemoteDataSource(b().a(f0.c(object : b0<ServiceManager>() {}), null))
    })

    val repositoryBinder = d(f0.c(object : b0<SplashRepository>() {}), null, null)
    val repositoryScope = k_2.a.a_2.a_3(f0.c(object : b0<FragmentActivity>() {}), lifecycleScope)
    repositoryBinder.a(x_2(repositoryScope.c(), repositoryScope.a(), f0.c(object : b0<SplashRepository>() {}), null, true) {
        // This depends on both the RemoteDataSource and SplashRouter bindings. Removing either
        // leaves its lookup here unresolved.
        SplashRepository(b().a(f0.c(object : b0<RemoteDataSource>() {}), null), b().a(f0.c(object : b0<SplashRouter>() {}), null))
    })
}
