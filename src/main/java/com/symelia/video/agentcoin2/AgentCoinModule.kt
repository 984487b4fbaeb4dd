package com.symelia.video.agentcoin2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import org.kodein.di.android.x.AndroidLifecycleScope
import r.b.a.b0
import r.b.a.f0
import r.b.a.i0.x_2
import r.b.a.k_2.h_2

// Every binding is a singleton scoped to the lifecycle of the owning fragment.
val AgentCoinModule: h_2 = h_2("agent_coin_send_module") {
    d(f0.c(object : b0<AgentCoinSendViewModel>() {}), null, null).a(
        r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<AgentCoinSendViewModel>() {}), null, true) {
                // ViewModelProviders returns the instance this fragment already holds, so the
                // factory and its repository lookup run only when none exists yet.
                ViewModelProviders.of(
                    context,
                    AgentCoinSendViewModelFactory(b().a(f0.c(object : b0<AgentCoinRepository>() {}), null))
                ).get(AgentCoinSendViewModel::class.java)
            }
        }
    )
    d(f0.c(object : b0<AgentCoinRemoteDataSource>() {}), null, null).a(
        r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<AgentCoinRemoteDataSource>() {}), null, true) {
                // ServiceManager has no binding in this module, so it resolves from whichever
                // container imports this one.
                AgentCoinRemoteDataSource(b().a(f0.c(object : b0<ServiceManager>() {}), null))
            }
        }
    )
    d(f0.c(object : b0<AgentCoinSendRoute>() {}), null, null).a(
        r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<AgentCoinSendRoute>() {}), null, true) {
                AgentCoinSendRoute()
            }
        }
    )
    d(f0.c(object : b0<AgentCoinRepository>() {}), null, null).a(
        r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<AgentCoinRepository>() {}), null, true) {
                // Both dependencies are bindings in this module, so the repository shares the same
                // per-fragment data source and route.
                AgentCoinRepository(
                    b().a(f0.c(object : b0<AgentCoinRemoteDataSource>() {}), null),
                    b().a(f0.c(object : b0<AgentCoinSendRoute>() {}), null)
                )
            }
        }
    )
    d(f0.c(object : b0<KProgressHUD>() {}), null, null).a(
        r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<KProgressHUD>() {}), null, true) {
                // Fragment.context is null before attach and after detach, so resolve this only
                // while the fragment is attached.
                KProgressHUD.create(context.context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).l(false)
            }
        }
    )
}
