/*
 * Registers the task center view model, repository and remote data source with Kodein, each kept
 * once per Fragment lifecycle scope, so the data source feeds the repository and the repository
 * feeds the view model.
 */
package com.symelia.video.task.center

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val module = Kodein.Module(
    name = "task_center_module"
) {
  bind<TaskCenterViewModel>() with scoped<Fragment>(
      AndroidLifecycleScope
  ).singleton {
    val repository = instance<TaskRepository>()
    // The context here is the scoped Fragment, so ViewModelProviders returns that fragment's
    // retained view model and uses the factory only when none exists yet.
    ViewModelProviders.of(
        context,
        TaskCenterViewModelFactory(repository)
    ).get(TaskCenterViewModel::class.java)
  }

  bind<TaskRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
    TaskRemoteDataSource(instance())
  }

  bind<TaskRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
    TaskRepository(instance())
  }
}
