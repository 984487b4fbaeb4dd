package com.symelia.video.settleauth

import androidx.fragment.app.Fragment
import androidx.lifecycle.c0
import com.kaopiz.kprogresshud.f_2
import com.symelia.video.api.ServiceManager
import org.kodein.di.android.x.AndroidLifecycleScope
import r.b.a.b0
import r.b.a.f0
import r.b.a.i0.x_2
import r.b.a.k_2

// Every binding is scoped to the lifecycle of the owning fragment.
val settleAuthModule = k_2.h_2("settle_auth_module") {
    val viewModelBinder = d(f0.c(object : b0<SettleAuthViewModel>() {}), null, null)
    val viewModelScope = k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope)
    viewModelBinder.a(x_2(viewModelScope.c(), viewModelScope.a(), f0.c(object : b0<SettleAuthViewModel>() {}), null, true) {
        // The factory's repository comes from the container, so it is the SettleAuthRepository
        // built by the binding below.
        c0.c(context, SettleAuthViewModelFactory(b().a(f0.c(object : b0<SettleAuthRepository>() {}), null)))
            .a(SettleAuthViewModel::class.java)
    })

    val remoteBinder = d(f0.c(object : b0<SettleAuthRemoteSource>() {}), null, null)
    val remoteScope = k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope)
    remoteBinder.a(x_2(remoteScope.c(), remoteScope.a(), f0.c(object : b0<SettleAuthRemoteSource>() {}), null, true) {
        // The ServiceManager is looked up in the container, so another module must bind it.
        SettleAuthRemoteSource(b().a(f0.c(object : b0<ServiceManager>() {}), null))
    })

    val localBinder = d(f0.c(object : b0<SettleAuthLocalSource>() {}), null, null)
    val localScope = k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope)
    localBinder.a(x_2(localScope.c(), localScope.a(), f0.c(object : b0<SettleAuthLocalSource>() {}), null, true) {
        SettleAuthLocalSource()
    })

    val repositoryBinder = d(f0.c(object : b0<SettleAuthRepository>() {}), null, null)
    val repositoryScope = k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope)
    repositoryBinder.a(x_2(repositoryScope.c(), repositoryScope.a(), f0.c(object : b0<SettleAuthRepository>() {}), null, true) {
        // Both sources are taken from the container rather than constructed here, so they are the
        // instances bound above.
        SettleAuthRepository(
            b().a(f0.c(object : b0<SettleAuthRemoteSource>() {}), null),
            b().a(f0.c(object : b0<SettleAuthLocalSource>() {}), null)
        )
    })

    val hudBinder = d(f0.c(object : b0<f_2>() {}), null, null)
    val hudScope = k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope)
    hudBinder.a(x_2(hudScope.c(), hudScope.a(), f0.c(object : b0<f_2>() {}), null, true) {
        // Built from the fragment's own context.
        f_2.i(context.context)
            .q(f_2.d_2.SPIN_INDETERMINATE)
            .l(false)
    })
}
