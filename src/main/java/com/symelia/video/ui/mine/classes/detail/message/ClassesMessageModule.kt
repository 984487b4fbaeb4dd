/*
 * Registers a Kodein module that supplies the class message screen with its view model, remote
 * data source, two repositories and two progress dialogs. Every binding is scoped to the
 * requesting Fragment's lifecycle, so each fragment gets one shared instance of each, dropped when
 * that fragment is destroyed. The view model and second repository take their constructor
 * arguments from other bindings in the container.
 */
package com.symelia.video.ui.mine.classes.detail.message

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.R
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object ClassesMessageModule {
    val module = Kodein.Module("classes_message_module") {

        bind<ClassesMessageViewModel>() with scoped<Fragment>(
            AndroidLifecycleScope.multiItem).singleton {
            // Goes through ViewModelProviders so the view model survives configuration changes;
            // the factory only runs when the fragment's store has no instance yet.
            ViewModelProviders.of(context, ClassesMessageViewModelFactory(
                instance(),
                instance()
            )).get(ClassesMessageViewModel::class.java)
        }

        bind<MessageRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
            MessageRemoteDataSource(instance())
        }

        bind<MessageRepository>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
            MessageRepository()
        }

        bind<MessageRepository2>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
            MessageRepository2(
                instance(),
                instance()
            )
        }

        // Non-cancellable indeterminate spinner, selected with the "normal" tag.
        bind<KProgressHUD>(tag = "normal") with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
            KProgressHUD
                .create(context.context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)

        }

        // Back presses can dismiss this one; it ends in annular determinate style with progress
        // counted up to 100.
        bind<KProgressHUD>(tag = "uploading") with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
            KProgressHUD
                .create(context.context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(
                    context.resources.getString(R.string.tc_video_publisher_activity_is_uploading)
                )
                .setDimAmount(0.6f)
                .setMaxProgress(100)
        }
    }


}
