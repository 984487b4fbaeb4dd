/*
 * Opens the statistics page as a custom screen for a signed-in account and waits until both
 * CombinedCharts have data. It then checks the dataset labels and the six points in the series. It
 * also checks that the x-axis formatter labels indexes 0 to 5 with the last six months, oldest
 * first.
 */
package com.symelia.video.statistics

import com.github.mikephil.charting.charts.CombinedChart
import com.symelia.video.R
import com.symelia.video.business.closeScreens
import com.symelia.video.business.launchCustom
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** Both statistics charts are drawn from the server's series. */
@RunWith(RobolectricTestRunner::class)
class StatisticsFragmentTest {

    @After
    fun tearDown() = closeScreens()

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
        // Both charts are filled after the page's request returns, so the case waits until neither
        // chart's data is null.
        waitFor(message = "charts") { interaction.data != null && recruit.data != null }

        // The series the page colours by name, over the last six months, labelled as months.
        assertEquals(listOf("私聊互动数", "群聊互动数"), interaction.data.lineData.dataSets.map { it.label })
        assertEquals(listOf("生源数"), recruit.data.lineData.dataSets.map { it.label })
        assertEquals(6, interaction.data.lineData.dataSets[0].values.size)
        // Expected labels, oldest first: for each offset from 5 down to 0, the month number of
        // today minus that many months. Calendar.add rolls into the previous year, so when the
        // current month is 2 the labels run 9月, 10月, 11月, 12月, 1月, 2月.
        val months = (5 downTo 0).map { "${Calendar.getInstance().apply { add(Calendar.MONTH, -it) }.get(Calendar.MONTH) + 1}月" }
        // The x values 0 to 5 are the six points, so the formatter must map 0 to the oldest month.
        assertEquals(months, (0..5).map { recruit.xAxis.valueFormatter.getFormattedValue(it.toFloat()) })
    }
}
