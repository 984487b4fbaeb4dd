/*
 * Kodein bindings for the credit rules screen, each scoped to the fragment's lifecycle so one
 * instance exists per fragment. The view model needs the repository, the repository needs the
 * remote data source, and that source takes an instance from the outer container.
 */
package com.symelia.video.credit.rules

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val creditRulesModule = Kodein.Module("credit_rules_module") {
    bind<CreditRulesViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // ViewModelProviders returns the stored view model for this fragment if one exists, so the
        // factory runs only on first creation.
        ViewModelProviders.of(
            this.context,
            CreditRulesViewModelFactory(instance())
        ).get(CreditRulesViewModel::class.java)
    }

    bind<RulesRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        RulesRemoteDataSource(instance())
    }

    bind<RulesRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        RulesRepository(instance())
    }

}
