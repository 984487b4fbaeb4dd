/*
 * Declares the find_sub module that FindSubFragment imports. It builds the view model through
 * ViewModelProviders with a factory that receives the repository. The repository is built from the
 * remote data source and a PlayListEmptyModule.
 */
package com.symelia.video.find.content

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

// Every binding is a singleton scoped to the fragment's lifecycle
val module = Kodein.Module("find_sub_module") {
    // ViewModelProviders returns the FindSubViewModel already stored for this fragment if there is
    // one, so the factory runs only when none exists.
    bind<FindSubViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProviders.of(
            context,
            FindSubViewModelFactory(instance<VideoRepository>())
        ).get(FindSubViewModel::class.java)
    }
    bind<VideoRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The untyped instance() resolves to the constructor's parameter type, which no binding
        // here provides, so the parent container must supply it.
        VideoRemoteDataSource(instance())
    }
    bind<PlayListEmptyModule>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        PlayListEmptyModule()
    }
    bind<VideoRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        VideoRepository(
            instance<VideoRemoteDataSource>(),
            instance<PlayListEmptyModule>()
        )
    }
}
