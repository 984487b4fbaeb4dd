/*
 * Registers a Kodein binding that yields a StatisticsViewModel for a fragment, built by
 * StatisticsViewModelFactory from an injected DataRepository and kept in that fragment's ViewModel
 * store.
 */
package com.symelia.video.statistics

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// One StatisticsViewModel per fragment lifecycle, created through the AndroidX ViewModel store.
val statisticsModule = Kodein.Module("statistics_module") {
    bind<StatisticsViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // context is the scoping fragment, and instance() resolves the repository from the
        // enclosing container.
        ViewModelProviders.of(context, StatisticsViewModelFactory(instance())).get(StatisticsViewModel::class.java)
    }
}
