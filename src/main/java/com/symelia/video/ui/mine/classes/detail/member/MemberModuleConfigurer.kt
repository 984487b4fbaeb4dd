package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.android.x.AndroidLifecycleScope
import r.b.a.f0
import r.b.a.i0.x_2
import r.b.a.k_2

// Each binding is a singleton scoped to the lifecycle of the hosting fragment.
object MemberModuleConfigurer : (k_2.b_2) -> Unit {
    /**
     * Each block follows the same steps: make a binder from a type, pair a fragment type with the
     * lifecycle scope, then attach a factory.
     */
    override fun invoke(builder: k_2.b_2) {
        // All five bindings share this one scope object.
        val lifecycleScope = AndroidLifecycleScope

        // The view-model factory resolves ClassesRepository and DataRepository, and this module
        // binds no DataRepository, so another module must provide it.
        val viewModelBinder = builder.d(f0.c(MemberViewModelToken()), null, null)
        val viewModelScoped = k_2.a.a_2.a_3(f0.c(ParentFragmentToken()), lifecycleScope)
        viewModelBinder.a(
            x_2(
                viewModelScoped.c(), viewModelScoped.a(), f0.c(MemberListViewModelToken()),
                null, true, ViewModelProviderFactory
            )
        )

        // ApiFactory needs a ServiceManager, which this module also leaves to another module.
        val apiBinder = builder.d(f0.c(MemberApiToken()), null, null)
        val apiScoped = k_2.a.a_2.a_3(f0.c(HostFragmentToken()), lifecycleScope)
        apiBinder.a(
            x_2(
                apiScoped.c(), apiScoped.a(), f0.c(MemberListApiToken()),
                null, true, ApiFactory
            )
        )

        // StoreFactory needs nothing resolved.
        val storeBinder = builder.d(f0.c(MemberStoreToken()), null, null)
        val storeScoped = k_2.a.a_2.a_3(f0.c(ViewFragmentToken()), lifecycleScope)
        storeBinder.a(
            x_2(
                storeScoped.c(), storeScoped.a(), f0.c(MemberListStoreToken()),
                null, true, StoreFactory
            )
        )

        // ServiceFactory depends on the remote data source and the component bound above.
        val serviceBinder = builder.d(f0.c(MemberServiceToken()), null, null)
        val serviceScoped = k_2.a.a_2.a_3(f0.c(ContainerFragmentToken()), lifecycleScope)
        serviceBinder.a(
            x_2(
                serviceScoped.c(), serviceScoped.a(), f0.c(MemberListServiceToken()),
                null, true, ServiceFactory
            )
        )

        // Each scope gets its own HUD, built from the fragment's context.
        val hudBinder = builder.d(f0.c(HudToken()), null, null)
        val hudScoped = k_2.a.a_2.a_3(f0.c(ScreenFragmentToken()), lifecycleScope)
        hudBinder.a(
            x_2(
                hudScoped.c(), hudScoped.a(), f0.c(LoadingHudToken()),
                null, true, HudFactory
            )
        )
    }
}
