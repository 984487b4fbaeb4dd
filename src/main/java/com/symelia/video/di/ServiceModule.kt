package com.symelia.video.di

import com.symelia.video.api.AppApi
import com.symelia.video.api.MessageApi
import com.symelia.video.api.ServiceManager
import com.symelia.video.api.VideoApi
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

// Bindings for the service manager and the API services.
val serviceModule = Kodein.Module("serviceModule") {
    // Each binding here is keyed by its bound type; the three API bindings follow one
    // pattern and differ only in the interface class.
    bind<ServiceManager>() with singleton {
            // Arguments are positional, so their order must match the ServiceManager constructor:
            // AppApi, VideoApi, then MessageApi.
            ServiceManager(
                instance<AppApi>(),
                instance<VideoApi>(),
                instance<MessageApi>()
            )
    }

    bind<AppApi>() with singleton {
            instance<Retrofit>().create(AppApi::class.java)
    }

    bind<VideoApi>() with singleton {
            instance<Retrofit>().create(VideoApi::class.java)
    }

    bind<MessageApi>() with singleton {
            instance<Retrofit>().create(MessageApi::class.java)
    }
}
