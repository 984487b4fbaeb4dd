package com.symelia.video.statistics

import com.github.mikephil.charting.charts.CombinedChart
import com.symelia.video.R
import com.symelia.video.business.launchCustom
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 37: both statistics charts are drawn from the server's series. */
@RunWith(RobolectricTestRunner::class)
class StatisticsFragmentTest {

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun bothChartsShowTheServerSeries() {
        loginAs("13800000002")
        val page = launchCustom("StatisticsFragment")
        val interaction = page.findViewById<CombinedChart>(R.id.interaction_chart)
        val recruit = page.findViewById<CombinedChart>(R.id.recruit_chart)
        waitFor(message = "charts") { interaction.data != null && recruit.data != null }

        assertEquals(listOf("班级消息", "私信"), interaction.data.lineData.dataSets.map { it.label })
        assertEquals(listOf("学员", "请假"), recruit.data.lineData.dataSets.map { it.label })
        // One point a category: the server's seven days.
        assertEquals(7, interaction.data.lineData.dataSets[0].values.size)
    }
}
