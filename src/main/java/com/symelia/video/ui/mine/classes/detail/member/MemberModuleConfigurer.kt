/*
 * Registers five singletons: ClassDetailViewModel, ClassesRemoteDataSource, ClassesComponent,
 * ClassesRepository and KProgressHUD. Every binding follows the same steps. Bind opens it with a
 * bound-type token, a Fragment context-type token is paired with the shared lifecycle scope, and a
 * Singleton names a created-type token and one of the factory objects as creator. The repository
 * and view-model creators fetch their own inputs from the container by type, so those are resolved
 * only when a binding is first requested.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.bindings.Singleton

// Each binding is a singleton scoped to the lifecycle of the hosting fragment.
object MemberModuleConfigurer : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        // The multi-item lifecycle scope keeps a separate set of singletons per lifecycle owner
        // and clears them when that owner is destroyed.
        val lifecycleScope = AndroidLifecycleScope.multiItem

        val viewModelBinder = builder.Bind(TT(MemberViewModelToken()), null, null)
        val viewModelScoped = Kodein.BindBuilder.WithScope.Impl(TT(ParentFragmentToken()), lifecycleScope)
        // Arguments after the created type: null keeps the default reference maker, and true
        // synchronizes creation so concurrent first requests share one instance.
        viewModelBinder.with(
            Singleton(
                viewModelScoped.scope, viewModelScoped.contextType, TT(MemberListViewModelToken()),
                null, true, ViewModelProviderFactory
            )
        )

        val apiBinder = builder.Bind(TT(MemberApiToken()), null, null)
        // All five context tokens resolve to Fragment, so every binding here shares the same
        // per-fragment scope despite the different token classes.
        val apiScoped = Kodein.BindBuilder.WithScope.Impl(TT(HostFragmentToken()), lifecycleScope)
        apiBinder.with(
            Singleton(
                apiScoped.scope, apiScoped.contextType, TT(MemberListApiToken()),
                null, true, ApiFactory
            )
        )

        val storeBinder = builder.Bind(TT(MemberStoreToken()), null, null)
        val storeScoped = Kodein.BindBuilder.WithScope.Impl(TT(ViewFragmentToken()), lifecycleScope)
        storeBinder.with(
            Singleton(
                storeScoped.scope, storeScoped.contextType, TT(MemberListStoreToken()),
                null, true, StoreFactory
            )
        )

        val serviceBinder = builder.Bind(TT(MemberServiceToken()), null, null)
        val serviceScoped = Kodein.BindBuilder.WithScope.Impl(TT(ContainerFragmentToken()), lifecycleScope)
        serviceBinder.with(
            Singleton(
                serviceScoped.scope, serviceScoped.contextType, TT(MemberListServiceToken()),
                null, true, ServiceFactory
            )
        )

        val hudBinder = builder.Bind(TT(HudToken()), null, null)
        val hudScoped = Kodein.BindBuilder.WithScope.Impl(TT(ScreenFragmentToken()), lifecycleScope)
        hudBinder.with(
            Singleton(
                hudScoped.scope, hudScoped.contextType, TT(LoadingHudToken()),
                null, true, HudFactory
            )
        )
    }
}
