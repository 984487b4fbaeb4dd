/*
 * Kodein bindings for the playlist screen. Every binding is scoped to the requesting Fragment's
 * lifecycle, so each fragment gets one instance of each type, and that instance is kept until the
 * fragment's lifecycle ends. The repository is built from the remote source and the empty local
 * module. The view model comes from a factory that receives an injected dependency.
 */
package com.symelia.video.playlist

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val playListModule = Kodein.Module("playListModule") {
    // ViewModelProviders ties the view model to the fragment in context, and the factory supplies
    // its constructor argument.
    bind<VideoListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProviders.of(context, VideoListViewModelFactory(instance()))
            .get(VideoListViewModel::class.java)
    }
    bind<VideoRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        VideoRemoteDataSource(instance())
    }
    bind<PlayListEmptyModule>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        PlayListEmptyModule()
    }
    bind<VideoRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Pairs the remote data source with the empty local module, each resolved from this same
        // fragment scope.
        VideoRepository(instance<VideoRemoteDataSource>(), instance<PlayListEmptyModule>())
    }
    // The spinner cannot be dismissed by the user. requireContext throws if the fragment is not
    // attached when this is first resolved.
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        KProgressHUD.create(context.requireContext())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
