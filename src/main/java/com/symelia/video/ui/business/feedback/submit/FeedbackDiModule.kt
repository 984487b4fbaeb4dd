/*
 * Registers a Kodein module that gives each Fragment lifecycle scope one FeedbackSubmitViewModel,
 * built with the bound DataRepository.
 */
package com.symelia.video.ui.business.feedback.submit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.symelia.video.prefs.DataRepository
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val module: Kodein.Module = Kodein.Module("school_feedback_module") {
  // 当前页面ViewModel
  bind<FeedbackSubmitViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
    val repository: DataRepository = instance()
    // Going through ViewModelProviders lets the fragment's ViewModelStore keep the instance; the
    // factory is needed because the view model takes a constructor argument.
    ViewModelProviders.of(context, FeedbackViewModelFactory(repository)).get(FeedbackSubmitViewModel::class.java)
  }
}
