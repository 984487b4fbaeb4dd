/*
 * Declares a Kodein module for the video publish screen. It binds a ViewModel built through a
 * factory that takes the repository, and the repository built from a remote data source and a
 * lifecycle stub. It also binds two progress dialogs, told apart by tag. Each binding is scoped to
 * the hosting FragmentActivity, so lookups from one activity share a single instance until that
 * activity is destroyed.
 */
package com.symelia.video.ui.publish

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.R
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// Every binding lives as a singleton within the lifecycle of the hosting activity.
val publishModule = Kodein.Module(name = "videoPublishModule", allowSilentOverride = false) {

    bind<VideoPublishViewModel>() with scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
        // ViewModelProviders keeps the ViewModel in the activity's ViewModelStore, so the factory
        // is used only when no instance exists yet, and the same ViewModel survives configuration
        // changes.
        ViewModelProviders.of(context, VideoPublishViewModelFactory(instance()))
            .get(VideoPublishViewModel::class.java)
    }

    bind<VideoPublishRemoteDataSource>() with scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
        VideoPublishRemoteDataSource(instance())
    }

    bind<PublishLifecycleStub>() with scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
        PublishLifecycleStub()
    }

    bind<VideoPublishRepository>() with scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
        VideoPublishRepository(
            remoteDataSource = instance(),
            localDataSource = instance()
        )
    }

    // The plain loading dialog cannot be dismissed by the user.
    bind<KProgressHUD>("loading") with scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
        KProgressHUD.create(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    // The upload dialog shows determinate progress out of 100, so callers report percentages, and
    // unlike "loading" it can be cancelled.
    bind<KProgressHUD>("uploading") with scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
        KProgressHUD.create(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(true)
            .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
            .setLabel(context.resources.getString(R.string.tc_video_publisher_activity_is_uploading))
            .setDimAmount(0.6f)
            .setMaxProgress(100)
    }
}
