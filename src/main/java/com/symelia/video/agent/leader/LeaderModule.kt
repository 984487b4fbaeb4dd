/*
 * Builds the Kodein module for the agent leader feature. ServiceManager feeds RemoteDataSource,
 * which together with PhoneBindComponent builds LeaderRepository. That repository and LoginPrefs
 * then feed the view model factory. Every binding is scoped to the requesting Fragment's
 * lifecycle, so one fragment reuses the same instances while another fragment gets its own.
 * ServiceManager and LoginPrefs are not bound here, so whatever Kodein imports this module has to
 * supply them. The module is exposed through getModule, and a run of TypeReference subclasses
 * names the bound types.
 */
package com.symelia.video.agent.leader

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import com.symelia.video.prefs.LoginPrefs
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.Kodein
import org.kodein.di.TypeReference
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// Each binding is a singleton kept for the lifecycle of the fragment that requests it.
private val module = Kodein.Module("agent_leader_module") {
    val lifecycleScope = AndroidLifecycleScope

    // Inside the scoped block, context is the Fragment. ViewModelProviders hands back the
    // fragment's existing AgentLeaderViewModel if one was already created, so the factory only
    // runs on first creation.
    bind<AgentLeaderViewModel>() with scoped<Fragment>(lifecycleScope).singleton {
        // The factory takes the LeaderRepository and LoginPrefs bindings, so those must exist.
        ViewModelProviders.of(context, AgentLeaderViewModelFactory(instance<LeaderRepository>(), instance<LoginPrefs>())).get(AgentLeaderViewModel::class.java)
    }

    bind<RemoteDataSource>() with scoped<Fragment>(lifecycleScope).singleton {
        RemoteDataSource(instance<ServiceManager>())
    }

    bind<PhoneBindComponent>() with scoped<Fragment>(lifecycleScope).singleton {
        PhoneBindComponent()
    }

    bind<LeaderRepository>() with scoped<Fragment>(lifecycleScope).singleton {
        // The repository is built from the RemoteDataSource and PhoneBindComponent bound above.
        LeaderRepository(instance<RemoteDataSource>(), instance<PhoneBindComponent>())
    }

    bind<KProgressHUD>() with scoped<Fragment>(lifecycleScope).singleton {
        // context.context is the Fragment's Android Context, so this binding needs the fragment to
        // be attached. The HUD is only built here, not shown, and setCancellable(false) keeps the
        // user from dismissing it.
        KProgressHUD.create(context.context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false)
    }
}

/**
 * Returns the same module object on every read.
 */
val getModule: Kodein.Module
get() { return module }

/**
 * Each subclass fixes its type argument so the type can be read at runtime. Several of them name
 * the same type.
 */
class ProgressHudType : TypeReference<KProgressHUD>()
class ServiceManagerRef : TypeReference<ServiceManager>()
class BindPhoneFragmentType : TypeReference<Fragment>()
class RemoteDataSourceType : TypeReference<RemoteDataSource>()
class RemoteDataSourceProviderType : TypeReference<RemoteDataSource>()
class LocalDataSourceType : TypeReference<PhoneBindComponent>()
class LocalDataSourceProviderType : TypeReference<PhoneBindComponent>()
class LocalDataSourceTypeRef : TypeReference<PhoneBindComponent>()
class LocalDataFragmentType : TypeReference<Fragment>()
class RepositoryType : TypeReference<LeaderRepository>()
class RepositoryProviderType : TypeReference<LeaderRepository>()
class RepositoryTypeRef : TypeReference<LeaderRepository>()
class ServiceAccessTypeRef : TypeReference<LoginPrefs>()
class AgentFragmentType : TypeReference<Fragment>()
class HeadmanViewModelType : TypeReference<AgentLeaderViewModel>()
class HeadmanViewModelProviderType : TypeReference<AgentLeaderViewModel>()
class RemoteDataSourceTypeRef : TypeReference<RemoteDataSource>()
class HeadmanFragmentType : TypeReference<Fragment>()
class HudFragmentType : TypeReference<Fragment>()
class ProgressHudProviderType : TypeReference<KProgressHUD>()
