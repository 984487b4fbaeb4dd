package com.symelia.video.ui.mine.classes.detail.member

import androidx.fragment.app.Fragment
import com.symelia.video.classes.ClassesComponent
import r.b.a.i0.l_2

object StoreFactory : (l_2<out Fragment>) -> ClassesComponent {
    override fun invoke(binding: l_2<out Fragment>): ClassesComponent {
        // The binding argument goes unused, since ClassesComponent takes no dependencies.
        return ClassesComponent()
    }
}
