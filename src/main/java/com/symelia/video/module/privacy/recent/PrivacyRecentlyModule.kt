/*
 * Fragment-scoped Kodein module imported by PrivacyRecentlyFragment. It provides the
 * AgreementViewModel that the fragment reads recent chats and the tip state from.
 */
package com.symelia.video.module.privacy.recent

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.symelia.video.agreement.AgreementViewModel
import com.symelia.video.agreement.AgreementViewModelFactory
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * One AgreementViewModel per inbox fragment; DataRepository and PushPrefs come from the app graph.
 */
val privacyRecentlyModule = Kodein.Module("privacy_recently_module") {
    bind<AgreementViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Both factory arguments are resolved by type from the extended graph. The fragment's
        // ViewModel store keeps the instance across configuration changes.
        ViewModelProviders.of(context, AgreementViewModelFactory(instance(), instance()))
            .get(AgreementViewModel::class.java)
    }
}
