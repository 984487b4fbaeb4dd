package com.symelia.video.ui.mine.classes.detail.member

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import r.b.a.f0
import r.b.a.i0.l_2

object ViewModelProviderFactory : (l_2<out Fragment>) -> ClassDetailViewModel {
    override fun invoke(binding: l_2<out Fragment>): ClassDetailViewModel {
        val service = binding.b().a(f0.c(ViewModelServiceToken()), null)
        val remoteRepository = binding.b().a(f0.c(ViewModelRemoteRepositoryToken()), null)
        // The fragment's ViewModelStore keeps one ClassDetailViewModel, so the factory runs only
        // when none exists. On later calls the dependencies resolved above go unused.
        return ClassDetailViewModelFactory(service, remoteRepository)
            .let { ViewModelProviders.of(binding.context, it).get(ClassDetailViewModel::class.java) }
    }
}
