package com.symelia.video.ui.mine.follow

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import org.kodein.di.android.x.AndroidLifecycleScope
import r.b.a.b0
import r.b.a.f0
import r.b.a.i0.x_2
import r.b.a.k_2

// Every binding is a singleton scoped to the lifecycle of the hosting fragment.
private val followModule = k_2.h_2("follow_module") {
    d(f0.c(object : b0<FollowViewModel>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<FollowViewModel>() {}), null, true) {
                // ViewModelProviders returns the ViewModel already held for this fragment if there
                // is one, so the factory and its repository lookup only matter when it is first
                // created.
                ViewModelProviders.of(
                    context,
                    FollowViewModelFactory(b().a(f0.c(object : b0<FollowRepository>() {}), null))
                ).get(FollowViewModel::class.java)
            }
        }
    )
    d(f0.c(object : b0<FollowRemoteDataSource>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<FollowRemoteDataSource>() {}), null, true) {
                FollowRemoteDataSource(b().a(f0.c(object : b0<ServiceManager>() {}), null))
            }
        }
    )
    d(f0.c(object : b0<FollowRoute>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<FollowRoute>() {}), null, true) { FollowRoute() }
        }
    )
    d(f0.c(object : b0<FollowRepository>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<FollowRepository>() {}), null, true) {
                // FollowRoute fills the local data source slot of the repository, so both it and
                // FollowRemoteDataSource must be bound for this to resolve.
                FollowRepository(
                    b().a(f0.c(object : b0<FollowRemoteDataSource>() {}), null),
                    b().a(f0.c(object : b0<FollowRoute>() {}), null)
                )
            }
        }
    )
    d(f0.c(object : b0<KProgressHUD>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<KProgressHUD>() {}), null, true) {
                // context.context is the fragment's Context, which is null until the fragment is
                // attached, so resolve this only after attachment.
                KProgressHUD.create(context.context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .l(false)
            }
        }
    )
}

fun getFollowModule() = followModule
