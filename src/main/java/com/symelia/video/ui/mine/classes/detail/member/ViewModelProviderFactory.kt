/*
 * Gets the ClassDetailViewModel from the fragment's ViewModelProvider. The provider is handed a
 * factory built from a ClassesRepository and a DataRepository fetched from the container. If the
 * provider already holds the model, it returns that instance and does not use the factory.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TT
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object ViewModelProviderFactory : (NoArgSimpleBindingKodein<out Fragment>) -> ClassDetailViewModel {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>): ClassDetailViewModel {
        val service = binding.dkodein.Instance(TT(ViewModelServiceToken()), null)
        val remoteRepository = binding.dkodein.Instance(TT(ViewModelRemoteRepositoryToken()), null)
        return ClassDetailViewModelFactory(service, remoteRepository)
            .let { ViewModelProviders.of(binding.context, it).get(ClassDetailViewModel::class.java) }
    }
}
