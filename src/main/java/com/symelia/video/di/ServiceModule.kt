package com.symelia.video.di

import com.symelia.video.api.AppApi
import com.symelia.video.api.MessageApi
import com.symelia.video.api.ServiceManager
import com.symelia.video.api.VideoApi
import r.b.a.b0
import r.b.a.f0
import r.b.a.i0.x_2
import r.b.a.k_2
import v.s_2

// Bindings for the service manager and the API services.
val serviceModule = k_2.h_2("serviceModule") {
    // Each binding here is keyed by the type in its b0 object; the three API bindings follow one
    // pattern and differ only in the interface class.
    d(f0.c(object : b0<ServiceManager>() {}), null, null).a(
        x_2(c(), a(), f0.c(object : b0<ServiceManager>() {}), null, true) {
            // Arguments are positional, so their order must match the ServiceManager constructor:
            // AppApi, VideoApi, then MessageApi.
            ServiceManager(
                b().a(f0.c(object : b0<AppApi>() {}), null),
                b().a(f0.c(object : b0<VideoApi>() {}), null),
                b().a(f0.c(object : b0<MessageApi>() {}), null)
            )
        }
    )

    d(f0.c(object : b0<AppApi>() {}), null, null).a(
        x_2(c(), a(), f0.c(object : b0<AppApi>() {}), null, true) {
            b().a(f0.c(object : b0<s_2>() {}), null).b(AppApi::class.java)
        }
    )

    d(f0.c(object : b0<VideoApi>() {}), null, null).a(
        x_2(c(), a(), f0.c(object : b0<VideoApi>() {}), null, true) {
            b().a(f0.c(object : b0<s_2>() {}), null).b(VideoApi::class.java)
        }
    )

    d(f0.c(object : b0<MessageApi>() {}), null, null).a(
        x_2(c(), a(), f0.c(object : b0<MessageApi>() {}), null, true) {
            b().a(f0.c(object : b0<s_2>() {}), null).b(MessageApi::class.java)
        }
    )
}
