/*
 * Binds FeedbackQueryViewModel once per Fragment within the Android lifecycle scope, fetching it
 * through ViewModelProviders with a factory built from the injected DataRepository, so the
 * fragment's ViewModel store owns the object; allowSilentOverride false makes a conflicting
 * binding fail instead of replacing it.
 */
package com.symelia.video.feedback.query

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.symelia.video.prefs.DataRepository
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val feedbackQueryModule = Kodein.Module(name = "feedback_query_module",
    allowSilentOverride = false) {
  bind<FeedbackQueryViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
    instance<DataRepository>().let {
      ViewModelProviders.of(context, FeedbackQueryViewModelFactory(it)).get(
          FeedbackQueryViewModel::class.java)
    }
  }
}
