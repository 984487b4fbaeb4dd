/*
 * Declares the dependency graph for the teacher statistics screen. The view model needs
 * TeacherCollectRepository, which combines the remote AgentCollectRepository and the local
 * AgentCollectComponent. Every binding is a singleton scoped to the Fragment lifecycle, so each
 * fragment gets its own set, released with it.
 */
package com.symelia.video.agentcollect

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val agentCollectModule = Kodein.Module(name = "agent_collect_module") {

    // Here context is the fragment, so the view model is kept in that fragment's ViewModelStore.
    bind<TeacherCollectViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The factory is used only when no TeacherCollectViewModel exists yet for this fragment.
        ViewModelProviders
            .of(
                context,
                TeacherCollectViewModelFactory(instance<TeacherCollectRepository>())
            )
            .get(TeacherCollectViewModel::class.java)
    }

    bind<AgentCollectRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // ServiceManager is not bound in this module, so it must resolve from the container the
        // module is imported into.
        AgentCollectRepository(instance<ServiceManager>())
    }

    bind<AgentCollectComponent>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        AgentCollectComponent()
    }

    bind<TeacherCollectRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        TeacherCollectRepository(
            instance<AgentCollectRepository>(),
            instance<AgentCollectComponent>()
        )
    }

    // Not cancellable, so the back key does not dismiss the spinner.
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        KProgressHUD
            .create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

}
