/*
 * Registers the bind-phone screen's objects with Kodein, each created once per FragmentActivity
 * and tied to its lifecycle scope. The remote data source feeds the repository, and the view model
 * is built by a factory given two injected instances, so all of them share one activity's
 * lifetime.
 */
package com.symelia.video.ui.mine.phone

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val bindPhoneModule = Kodein.Module("bindPhoneModule") {
    // Going through ViewModelProviders lets the activity keep the same view model across
    // configuration changes, while the scope caches the lookup.
    bind<BindPhoneViewModel>() with scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
        ViewModelProviders.of(context, BindPhoneViewModelFactory(instance(), instance())).get(BindPhoneViewModel::class.java)
    }
    bind<BindPhoneRemoteDataSource>() with scoped<FragmentActivity>(AndroidLifecycleScope).singleton { BindPhoneRemoteDataSource(instance()) }
    bind<BindPhoneRepository>() with scoped<FragmentActivity>(AndroidLifecycleScope).singleton { BindPhoneRepository(instance()) }
    // The indeterminate spinner cannot be cancelled by the user, so it stays up until code
    // dismisses it.
    bind<KProgressHUD>() with scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
        KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false)
    }
}
