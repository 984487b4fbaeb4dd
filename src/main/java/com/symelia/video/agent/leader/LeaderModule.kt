package com.symelia.video.agent.leader

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import com.symelia.video.prefs.LoginPrefs
import org.kodein.di.android.x.AndroidLifecycleScope
import r.b.a.b0
import r.b.a.f0
import r.b.a.i0.x_2
import r.b.a.k_2

// Each binding is a singleton kept for the lifecycle of the fragment that requests it.
private val module = k_2.h_2("agent_leader_module") {
    val lifecycleScope = AndroidLifecycleScope

    // The view model comes from ViewModelProviders, so the same AgentLeaderViewModel is returned
    // for the same owner while it lives. The factory is used only when none exists yet.
    val headmanViewModelBinder = d(f0.c(HeadmanViewModelType()), null, null)
    val headmanViewModelScope = k_2.a.a_2.a_3(f0.c(AgentFragmentType()), lifecycleScope)
    headmanViewModelBinder.a(x_2(headmanViewModelScope.c(), headmanViewModelScope.a(), f0.c(HeadmanViewModelProviderType()), null, true) {
        // The factory takes the LeaderRepository and LoginPrefs named by RepositoryTypeRef and
        // ServiceAccessTypeRef, so those bindings must exist.
        ViewModelProviders.of(context, AgentLeaderViewModelFactory(b().a(f0.c(RepositoryTypeRef()), null), b().a(f0.c(ServiceAccessTypeRef()), null))).get(AgentLeaderViewModel::class.java)
    })

    val remoteBinder = d(f0.c(RemoteDataSourceType()), null, null)
    val remoteScope = k_2.a.a_2.a_3(f0.c(BindPhoneFragmentType()), lifecycleScope)
    remoteBinder.a(x_2(remoteScope.c(), remoteScope.a(), f0.c(RemoteDataSourceProviderType()), null, true) {
        RemoteDataSource(b().a(f0.c(ServiceManagerRef()), null))
    })

    // The local source binding yields a PhoneBindComponent under the LocalDataSourceType token.
    val localBinder = d(f0.c(LocalDataSourceType()), null, null)
    val localScope = k_2.a.a_2.a_3(f0.c(HeadmanFragmentType()), lifecycleScope)
    localBinder.a(x_2(localScope.c(), localScope.a(), f0.c(LocalDataSourceProviderType()), null, true) {
        PhoneBindComponent()
    })

    val repositoryBinder = d(f0.c(RepositoryType()), null, null)
    val repositoryScope = k_2.a.a_2.a_3(f0.c(LocalDataFragmentType()), lifecycleScope)
    repositoryBinder.a(x_2(repositoryScope.c(), repositoryScope.a(), f0.c(RepositoryProviderType()), null, true) {
        // The repository is built from the RemoteDataSource and PhoneBindComponent named by the
        // two Ref tokens.
        LeaderRepository(b().a(f0.c(RemoteDataSourceTypeRef()), null), b().a(f0.c(LocalDataSourceTypeRef()), null))
    })

    val progressHudBinder = d(f0.c(ProgressHudType()), null, null)
    val progressHudScope = k_2.a.a_2.a_3(f0.c(HudFragmentType()), lifecycleScope)
    progressHudBinder.a(x_2(progressHudScope.c(), progressHudScope.a(), f0.c(ProgressHudProviderType()), null, true) {
        // The HUD is built from the fragment's context with an indeterminate spinner.
        KProgressHUD.create(context.context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).l(false)
    })
}

/**
 * The module is built once when this file loads, so every read returns that same instance.
 */
val getModule: k_2.h_2
get() { return module }

/**
 * Several tokens share one type argument, such as the three LeaderRepository tokens. They are
 * distinct classes, so each one must be used where it is expected.
 */
class ProgressHudType : b0<KProgressHUD>()
class ServiceManagerRef : b0<ServiceManager>()
class BindPhoneFragmentType : b0<Fragment>()
class RemoteDataSourceType : b0<RemoteDataSource>()
class RemoteDataSourceProviderType : b0<RemoteDataSource>()
class LocalDataSourceType : b0<PhoneBindComponent>()
class LocalDataSourceProviderType : b0<PhoneBindComponent>()
class LocalDataSourceTypeRef : b0<PhoneBindComponent>()
class LocalDataFragmentType : b0<Fragment>()
class RepositoryType : b0<LeaderRepository>()
class RepositoryProviderType : b0<LeaderRepository>()
class RepositoryTypeRef : b0<LeaderRepository>()
class ServiceAccessTypeRef : b0<LoginPrefs>()
class AgentFragmentType : b0<Fragment>()
class HeadmanViewModelType : b0<AgentLeaderViewModel>()
class HeadmanViewModelProviderType : b0<AgentLeaderViewModel>()
class RemoteDataSourceTypeRef : b0<RemoteDataSource>()
class HeadmanFragmentType : b0<Fragment>()
class HudFragmentType : b0<Fragment>()
class ProgressHudProviderType : b0<KProgressHUD>()
