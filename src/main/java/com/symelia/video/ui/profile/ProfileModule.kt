/*
 * Wires the profile-edit screen into Kodein, with each binding a singleton kept per
 * FragmentActivity in the activity-retained scope. The view model, both data sources, the
 * repository and the progress dialog are therefore shared within one activity. Constructor
 * arguments come from instance(), resolved by type from the container.
 */
package com.symelia.video.ui.profile

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val profileEditModule = Kodein.Module("profile_edit_module") {
    bind<ProfileEditViewModel>() with scoped<FragmentActivity>(ActivityRetainedScope.MultiItem).singleton {
        // The view model comes from the activity's ViewModel store, built through a factory whose
        // argument is resolved by type.
        ViewModelProviders.of(context, ProfileEditViewModelFactory(instance()))
            .get(ProfileEditViewModel::class.java)
    }
    bind<ProfileRemoteDataSource>() with scoped<FragmentActivity>(ActivityRetainedScope.MultiItem).singleton {
        ProfileRemoteDataSource(instance())
    }
    bind<ProfileLocalDataSource>() with scoped<FragmentActivity>(ActivityRetainedScope.MultiItem).singleton {
        // Inside a scoped binding, context is the FragmentActivity itself.
        ProfileLocalDataSource(
            context,
            instance()
        )
    }
    bind<ProfileRepository>() with scoped<FragmentActivity>(ActivityRetainedScope.MultiItem).singleton {
        ProfileRepository(
            instance(),
            instance()
        )
    }
    // An indeterminate spinner bound to the activity that the user cannot dismiss.
    bind<KProgressHUD>() with scoped<FragmentActivity>(ActivityRetainedScope.MultiItem).singleton {
        KProgressHUD.create(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
