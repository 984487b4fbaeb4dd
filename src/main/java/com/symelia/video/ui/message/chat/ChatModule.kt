/*
 * Registers the chat dependencies in Kodein, each as a singleton scoped to a Fragment's lifecycle,
 * so every fragment gets its own instances. The view model comes from ViewModelProviders, using a
 * factory whose two arguments are resolved from the container. Both repositories also take their
 * constructor arguments from the container.
 */
package com.symelia.video.ui.message.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val chatModule = Kodein.Module("chat_module") {

    // Here context is the scoping Fragment, so the view model lives in that fragment's ViewModel
    // store.
    bind<ChatViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProviders.of(context, ChatViewModelFactory(instance(), instance()))
            .get(ChatViewModel::class.java)
    }

    bind<ChatRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ChatRepository(instance())
    }

    bind<ChatMarker>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ChatMarker()
    }

    bind<ChatRepository2>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ChatRepository2(instance(), instance())
    }

    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Built from the fragment's host Context and made non-cancellable, so the user cannot
        // dismiss it. It is configured here but not shown.
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
