package com.symelia.video.askleave

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val askLeaveModule = Kodein.Module("ask_leave_module") {
	// Bound once per fragment lifecycle. ViewModelProviders returns the same LeaveViewModel
	// across configuration changes.
	bind<LeaveViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
		ViewModelProviders.of(context, LeaveViewModelFactory(instance()))
			.get(LeaveViewModel::class.java)
	}
}
