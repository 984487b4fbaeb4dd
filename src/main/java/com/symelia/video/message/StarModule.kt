/*
 * Binds the message view model, remote data source, StarService and repository, each as a
 * singleton within an AndroidLifecycleScope keyed by Fragment. One fragment therefore shares a
 * single instance of each binding, and another fragment gets its own.
 */
package com.symelia.video.message

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val starModule = Kodein.Module(name = "star_module") {

    // The view model comes from ViewModelProviders for that fragment, with a factory fed from this
    // graph.
    bind<MessageViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProviders.of(
            context,
            MessageViewModelFactory(instance())
        )
            .get(MessageViewModel::class.java)
    }

    bind<MessageRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        MessageRemoteDataSource(instance())
    }

    bind<StarService>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        StarService()
    }

    bind<MessageRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        MessageRepository(instance(), instance())
    }
}
