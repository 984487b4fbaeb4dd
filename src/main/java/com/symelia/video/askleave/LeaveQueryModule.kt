/*
 * Binds one LeaveViewModelHolder per Fragment lifecycle scope. The holder comes from
 * ViewModelProviders with a LeaveViewModelFactory built on the resolved DataRepository, so it is
 * kept across configuration changes.
 */
package com.symelia.video.askleave

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val leaveQueryModule = Kodein.Module("leave_query_module") {
    bind<LeaveViewModelHolder>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProviders.of(context, LeaveViewModelFactory(instance()))
            .get(LeaveViewModelHolder::class.java)
    }
}
