/*
 * Holds two presenters built on the same DataRepository, each also handed this view model, so a
 * fragment reaches both through one instance.
 */
package com.symelia.video.schedule

class ScheduleViewModel(
    private val repository: com.symelia.video.prefs.DataRepository
) : app.lifecycle.SimpleLifecycleViewModel() {
    val interactionPresenter = com.symelia.video.feedback.CourseScheduleViewModel(repository, this)
    val recruitPresenter = com.symelia.video.feedback.CourseNameViewModel(repository, this)
}
