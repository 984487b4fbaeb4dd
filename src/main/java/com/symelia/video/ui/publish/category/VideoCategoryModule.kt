/*
 * Registers the Kodein bindings that build the channel-category stack for one activity. The
 * repository is built from a remote source and a local source; the remote source takes the
 * ServiceManager from an outer container. The ViewModel is created through a factory that wraps
 * that repository. Each binding is resolved lazily when first requested, so the order of
 * declarations does not matter.
 */
package com.symelia.video.ui.publish.category

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.symelia.video.ui.channel.ChannelCategoryLocalSource
import com.symelia.video.ui.channel.ChannelCategoryRemoteSource
import com.symelia.video.ui.channel.ChannelCategoryRepository
import com.symelia.video.ui.channel.ChannelCategoryViewModel
import com.symelia.video.ui.channel.ChannelCategoryViewModelFactory
import com.symelia.video.api.ServiceManager
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val videoCategoryModule = Kodein.Module("videoCategoryModule") {
    // every binding below is a singleton per FragmentActivity lifecycle
    val activityScope = ActivityRetainedScope.MultiItem
    bind<ChannelCategoryViewModel>() with scoped<FragmentActivity>(activityScope).singleton {
        // ViewModelProviders uses the scoped activity as the owner, so the same ViewModel is
        // returned for that activity. The factory is used only when no ViewModel exists yet.
        ViewModelProviders.of(
            context,
            ChannelCategoryViewModelFactory(instance<ChannelCategoryRepository>())
        ).get(ChannelCategoryViewModel::class.java)
    }

    bind<ChannelCategoryRemoteSource>() with scoped<FragmentActivity>(activityScope).singleton {
        ChannelCategoryRemoteSource(instance<ServiceManager>())
    }

    bind<ChannelCategoryLocalSource>() with scoped<FragmentActivity>(activityScope).singleton {
        ChannelCategoryLocalSource()
    }

    bind<ChannelCategoryRepository>() with scoped<FragmentActivity>(activityScope).singleton {
        ChannelCategoryRepository(
            instance<ChannelCategoryRemoteSource>(),
            instance<ChannelCategoryLocalSource>()
        )
    }
}
