package com.symelia.video.ui.publish.category

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.c0
import com.symelia.video.ui.channel.ChannelCategoryLocalSource
import com.symelia.video.ui.channel.ChannelCategoryRemoteSource
import com.symelia.video.ui.channel.ChannelCategoryRepository
import com.symelia.video.ui.channel.ChannelCategoryViewModel
import com.symelia.video.ui.channel.ChannelCategoryViewModelFactory
import com.symelia.video.api.ServiceManager
import r.b.a.b0
import r.b.a.f0
import r.b.a.i0.x_2
import r.b.a.k_2

val videoCategoryModule = k_2.h_2("videoCategoryModule") {
    val viewModelBinder = d(f0.c(object : b0<ChannelCategoryViewModel>() {}), null, null)
    // every binding below is a singleton per FragmentActivity lifecycle
    val activityScope = r.b.a.h0.a.c
    val viewModelScope = k_2.a.a_2.a_3(f0.c(object : b0<FragmentActivity>() {}), activityScope)
    viewModelBinder.a(
        x_2(viewModelScope.c(), viewModelScope.a(), f0.c(object : b0<ChannelCategoryViewModel>() {}), null, true) {
            c0.d(
                context,
                ChannelCategoryViewModelFactory(b().a(f0.c(object : b0<ChannelCategoryRepository>() {}), null))
            ).a(ChannelCategoryViewModel::class.java)
        }
    )

    val remoteSourceBinder = d(f0.c(object : b0<ChannelCategoryRemoteSource>() {}), null, null)
    val remoteSourceScope = k_2.a.a_2.a_3(f0.c(object : b0<FragmentActivity>() {}), activityScope)
    remoteSourceBinder.a(
        x_2(remoteSourceScope.c(), remoteSourceScope.a(), f0.c(object : b0<ChannelCategoryRemoteSource>() {}), null, true) {
            // The remote source receives the ServiceManager resolved from the enclosing container.
            ChannelCategoryRemoteSource(b().a(f0.c(object : b0<ServiceManager>() {}), null))
        }
    )

    val localSourceBinder = d(f0.c(object : b0<ChannelCategoryLocalSource>() {}), null, null)
    val localSourceScope = k_2.a.a_2.a_3(f0.c(object : b0<FragmentActivity>() {}), activityScope)
    localSourceBinder.a(
        x_2(localSourceScope.c(), localSourceScope.a(), f0.c(object : b0<ChannelCategoryLocalSource>() {}), null, true) {
            // The local source needs no dependencies.
            ChannelCategoryLocalSource()
        }
    )

    val repositoryBinder = d(f0.c(object : b0<ChannelCategoryRepository>() {}), null, null)
    val repositoryScope = k_2.a.a_2.a_3(f0.c(object : b0<FragmentActivity>() {}), activityScope)
    repositoryBinder.a(
        x_2(repositoryScope.c(), repositoryScope.a(), f0.c(object : b0<ChannelCategoryRepository>() {}), null, true) {
            // The repository is built from the remote and local sources bound in this module, both
            // in the same activity scope.
            ChannelCategoryRepository(
                b().a(f0.c(object : b0<ChannelCategoryRemoteSource>() {}), null),
                b().a(f0.c(object : b0<ChannelCategoryLocalSource>() {}), null)
            )
        }
    )
}
