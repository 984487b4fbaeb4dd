/*
 * Kodein bindings for the find screen: its view model, a remote video data source, a
 * PlayListEmptyModule and a VideoRepository. Each is a singleton per Fragment lifecycle scope.
 * FindFragment imports them through getModule().
 */
package com.symelia.video.find

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.symelia.video.playlist.PlayListEmptyModule
import com.symelia.video.playlist.VideoRemoteDataSource
import com.symelia.video.playlist.VideoRepository
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

private val MODULE = Kodein.Module("find_module") {
    //find ViewModel
    bind<FindViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The scoping fragment is the store owner, so the model survives configuration changes and
        // the factory runs only when none is stored.
        ViewModelProviders.of(context, FindViewModelFactory(instance())).get(
            FindViewModel::class.java
        )
    }

    //data source
    bind<VideoRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        VideoRemoteDataSource(instance())
    }
    bind<PlayListEmptyModule>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        PlayListEmptyModule()
    }

    bind<VideoRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        VideoRepository(instance(), instance())
    }
}

fun getModule(): Kodein.Module {
    return MODULE
}
