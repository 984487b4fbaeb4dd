package com.symelia.video.find.content

import androidx.fragment.app.Fragment
import androidx.lifecycle.c0
import com.symelia.video.api.ServiceManager
import com.symelia.video.playlist.PlayListEmptyModule
import com.symelia.video.playlist.VideoRemoteDataSource
import com.symelia.video.playlist.VideoRepository
import org.kodein.di.android.x.AndroidLifecycleScope
import r.b.a.b0
import r.b.a.f0
import r.b.a.i0.x_2
import r.b.a.k_2

// Every binding is a singleton scoped to the fragment's lifecycle
val module = k_2.h_2("find_sub_module") {
    // The view model comes from the fragment's ViewModel store, so a stored instance is reused and
    // the factory runs only when none exists.
    d(f0.c(object : b0<FindSubViewModel>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scoped ->
            x_2(scoped.c(), scoped.a(), f0.c(object : b0<FindSubViewModel>() {}), null, true) {
                c0.c(
                    context,
                    FindSubViewModelFactory(b().a(f0.c(object : b0<VideoRepository>() {}), null))
                ).a(FindSubViewModel::class.java)
            }
        }
    )
    // Each binding is looked up only when its instance is created, so declaration order does not
    // matter.
    d(f0.c(object : b0<VideoRemoteDataSource>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scoped ->
            x_2(scoped.c(), scoped.a(), f0.c(object : b0<VideoRemoteDataSource>() {}), null, true) {
                VideoRemoteDataSource(b().a(f0.c(object : b0<ServiceManager>() {}), null))
            }
        }
    )
    d(f0.c(object : b0<PlayListEmptyModule>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scoped ->
            x_2(scoped.c(), scoped.a(), f0.c(object : b0<PlayListEmptyModule>() {}), null, true) {
                PlayListEmptyModule()
            }
        }
    )
    // The repository combines the remote source with PlayListEmptyModule, and both come from this
    // same scope.
    d(f0.c(object : b0<VideoRepository>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scoped ->
            x_2(scoped.c(), scoped.a(), f0.c(object : b0<VideoRepository>() {}), null, true) {
                VideoRepository(
                    b().a(f0.c(object : b0<VideoRemoteDataSource>() {}), null),
                    b().a(f0.c(object : b0<PlayListEmptyModule>() {}), null)
                )
            }
        }
    )
}
