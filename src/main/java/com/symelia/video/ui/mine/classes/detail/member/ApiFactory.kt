/*
 * Builds a ClassesRemoteDataSource by fetching the ServiceManager instance from the container and
 * wrapping it. It is the creator for the fragment-scoped data-source binding.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TT
import androidx.fragment.app.Fragment
import com.symelia.video.classes.ClassesRemoteDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object ApiFactory : (NoArgSimpleBindingKodein<out Fragment>) -> ClassesRemoteDataSource {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>): ClassesRemoteDataSource {
        return binding.dkodein.Instance(TT(ApiDataSourceToken()), null).run { ClassesRemoteDataSource(this) }
    }
}
