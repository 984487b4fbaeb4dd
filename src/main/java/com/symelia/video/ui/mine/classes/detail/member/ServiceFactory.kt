/*
 * Creates the ClassesRepository for its singleton binding. It fetches a ClassesRemoteDataSource
 * and a ClassesComponent from the container by type and passes both to the constructor.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TT
import androidx.fragment.app.Fragment
import com.symelia.video.classes.ClassesRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object ServiceFactory : (NoArgSimpleBindingKodein<out Fragment>) -> ClassesRepository {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>): ClassesRepository {
        val api = binding.dkodein.Instance(TT(ServiceApiToken()), null)
        val store = binding.dkodein.Instance(TT(ServiceStoreToken()), null)
        return ClassesRepository(api, store)
    }
}
