/*
 * Wraps one Data value, which defaults to a fresh Data instance.
 */
package com.symelia.video.model.bean

data class StatisticsChart(
    val `data`: Data = Data()
)
