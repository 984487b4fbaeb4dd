/*
 * Creates a new ClassesComponent with no dependencies. Its scoped singleton binding then reuses
 * that instance within the owning fragment.
 */
package com.symelia.video.ui.mine.classes.detail.member

import androidx.fragment.app.Fragment
import com.symelia.video.classes.ClassesComponent
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object StoreFactory : (NoArgSimpleBindingKodein<out Fragment>) -> ClassesComponent {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>): ClassesComponent {
        return ClassesComponent()
    }
}
