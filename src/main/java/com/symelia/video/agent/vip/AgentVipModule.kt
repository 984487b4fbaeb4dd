package com.symelia.video.agent.vip

import androidx.fragment.app.Fragment
import androidx.lifecycle.c0
import com.kaopiz.kprogresshud.f_2
import com.symelia.video.account.WeChatShare
import com.symelia.video.api.ServiceManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.kodein.di.android.x.AndroidLifecycleScope
import r.b.a.b0
import r.b.a.f0
import r.b.a.i0.x_2
import r.b.a.k_2

// Every binding is a singleton scoped to the lifecycle of the hosting fragment.
val agentVipModule = k_2.h_2("agent_vip_module") {
    val viewModelBinder = d(f0.c(object : b0<AgentVipViewModel>() {}), null, null)
    val viewModelScope = k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope)
    viewModelBinder.a(
        x_2(viewModelScope.c(), viewModelScope.a(), f0.c(object : b0<AgentVipViewModel>() {}), null, true) {
            // The view model gets AgentVipRepository2 through its factory, so it shares the
            // instance built in this fragment scope.
            c0.c(
                context,
                AgentVipViewModelFactory(b().a(f0.c(object : b0<AgentVipRepository2>() {}), null))
            ).a(AgentVipViewModel::class.java)
        }
    )

    val remoteBinder = d(f0.c(object : b0<AgentVipRepository>() {}), null, null)
    val remoteScope = k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope)
    remoteBinder.a(
        x_2(remoteScope.c(), remoteScope.a(), f0.c(object : b0<AgentVipRepository>() {}), null, true) {
            // ServiceManager has no binding in this module, so the enclosing container must supply
            // it.
            AgentVipRepository(b().a(f0.c(object : b0<ServiceManager>() {}), null))
        }
    )

    val localBinder = d(f0.c(object : b0<AgentVipPresenter>() {}), null, null)
    val localScope = k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope)
    localBinder.a(
        x_2(localScope.c(), localScope.a(), f0.c(object : b0<AgentVipPresenter>() {}), null, true) {
            AgentVipPresenter()
        }
    )

    val repositoryBinder = d(f0.c(object : b0<AgentVipRepository2>() {}), null, null)
    val repositoryScope = k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope)
    repositoryBinder.a(
        x_2(repositoryScope.c(), repositoryScope.a(), f0.c(object : b0<AgentVipRepository2>() {}), null, true) {
            // Both dependencies are resolved by type with no tag, so the AgentVipRepository and
            // AgentVipPresenter bindings must stay reachable.
            AgentVipRepository2(
                b().a(f0.c(object : b0<AgentVipRepository>() {}), null),
                b().a(f0.c(object : b0<AgentVipPresenter>() {}), null)
            )
        }
    )

    val progressHudBinder = d(f0.c(object : b0<f_2>() {}), null, null)
    val progressHudScope = k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope)
    progressHudBinder.a(
        x_2(progressHudScope.c(), progressHudScope.a(), f0.c(object : b0<f_2>() {}), null, true) {
            f_2.i(context.context)
                .q(f_2.d_2.SPIN_INDETERMINATE)
                .l(false)
        }
    )

    // IWXAPI and WeChatShare both pick up this value by type alone. Any other untagged String
    // binding here would be taken for the app id.
    val appIdBinder = d(f0.c(object : b0<String>() {}), null, null)
    val appIdScope = k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope)
    appIdBinder.a(
        x_2(appIdScope.c(), appIdScope.a(), f0.c(object : b0<String>() {}), null, true) {
            "YOUR_WECHAT_APP_ID"
        }
    )

    val wxApiBinder = d(f0.c(object : b0<IWXAPI>() {}), null, null)
    val wxApiScope = k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope)
    wxApiBinder.a(
        x_2(wxApiScope.c(), wxApiScope.a(), f0.c(object : b0<IWXAPI>() {}), null, true) {
            // The !! throws if the fragment has no context, so resolve this only while attached.
            // The final true asks the SDK to check the app signature.
            WXAPIFactory.createWXAPI(
                context.context!!,
                b().a(f0.c(object : b0<String>() {}), null),
                true
            )
        }
    )

    val weChatShareBinder = d(f0.c(object : b0<WeChatShare>() {}), null, null)
    val weChatShareScope = k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope)
    weChatShareBinder.a(
        x_2(weChatShareScope.c(), weChatShareScope.a(), f0.c(object : b0<WeChatShare>() {}), null, true) {
            // Reuses the same IWXAPI and app id that the other bindings in this scope see.
            WeChatShare(
                b().a(f0.c(object : b0<IWXAPI>() {}), null),
                b().a(f0.c(object : b0<String>() {}), null)
            )
        }
    )
}
