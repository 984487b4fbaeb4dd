/*
 * Exposes the interaction and recruit statistics presenters, both created from the same
 * DataRepository, for StatisticsFragment to observe and trigger.
 */
package com.symelia.video.statistics

class StatisticsViewModel(
    private val repository: com.symelia.video.prefs.DataRepository
) : app.lifecycle.SimpleLifecycleViewModel() {
    private val chartType = "chart"
    val interactionPresenter = com.symelia.video.feedback.InteractionStatisticsViewModel(repository)
    val recruitPresenter = com.symelia.video.feedback.RecruitStatisticsViewModel(repository)
}
