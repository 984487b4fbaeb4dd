/*
 * Shows two line charts, one fed by the interaction presenter and one by the recruit presenter,
 * each wrapped in its own LoadSir service. onCreateView inflates the binding, registers both
 * charts, subscribes to each presenter's liveData and then asks both presenters to load using the
 * signed-in user's phone. Each LoadResult becomes a loading, network-error or success view, and a
 * success result is drawn by renderChart. The view model comes from a fragment-scoped Kodein
 * binding in statisticsModule.
 */
package com.symelia.video.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.common.LoadResult
import com.symelia.video.common.LoadingStateView
import com.symelia.video.common.NetworkErrorStateView
import com.symelia.video.databinding.FragmentBussinessStatisticsBinding
import com.symelia.video.download.ChartUtils
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class StatisticsFragment : app.fragment.KodeinImmersionFragment() {
    
    /**
     * A null arguments bundle is stored as is, so the fragment's arguments stay null.
     */
    companion object BusinessStatisticsProvider {
        fun newInstance(arguments: Bundle? = null): StatisticsFragment {
            val fragment = StatisticsFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Built lazily, so parentKodein is looked up on first use rather than at construction.
     */
    override val kodein: Kodein = Kodein.lazy {
        // The parent container's bindings are extended, and statisticsModule then adds the
        // fragment-scoped StatisticsViewModel on top.
        extend(parentKodein)
        import(statisticsModule)
    }

    private lateinit var binding: FragmentBussinessStatisticsBinding
    /**
     * Resolved from kodein on first read, which is also what first builds the lazy container.
     */
    private val mViewModel: StatisticsViewModel by instance()
    /**
     * One load service per chart lets the two charts show loading and error states independently.
     */
    private lateinit var mInteractionLoadSir: LoadService<Any>
    private lateinit var mRecruitLoadSir: LoadService<Any>
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBussinessStatisticsBinding.inflate(layoutInflater)
        binding.vm = mViewModel
        
        // Both load services must be assigned before any observer below can fire, since the
        // observers read these lateinit fields.
        val sir = LoadSir.getDefault()
        mInteractionLoadSir = sir.register(binding.interactionChart)
        val recruitSir = LoadSir.getDefault()
        mRecruitLoadSir = recruitSir.register(binding.recruitChart)
        setupViews()
        // Observers are attached before the loads start; LiveData only delivers to them once
        // viewLifecycleOwner is started.
        observeStatistics()
        loadUserPhones()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {

    }

    private fun observeStatistics() {
        // Cancelled maps to the loading view, Failure to the network-error view and Success to the
        // chart; any other result leaves the current view untouched.
        mViewModel.interactionPresenter.liveData.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is LoadResult.Cancelled -> {
                    mInteractionLoadSir.showCallback(LoadingStateView::class.java)
                }
                is LoadResult.Failure -> {
                    mInteractionLoadSir.showCallback(NetworkErrorStateView::class.java)
                }
                is LoadResult.Success -> {
                    mInteractionLoadSir.showSuccess()
                    val chart = binding.interactionChart
                    // The chart data sits two levels inside the success payload, under ColumnB.
                    val columnB = result.data.data.ColumnB
                    renderChart(chart, columnB)
                }
                else -> {}
            }
        })

        // Same state mapping as above, applied to the recruit chart and its own load service.
        mViewModel.recruitPresenter.liveData.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is LoadResult.Cancelled -> {
                    mRecruitLoadSir.showCallback(LoadingStateView::class.java)
                }
                is LoadResult.Failure -> {
                    mRecruitLoadSir.showCallback(NetworkErrorStateView::class.java)
                }
                is LoadResult.Success -> {
                    mRecruitLoadSir.showSuccess()
                    val chart = binding.recruitChart
                    val columnB = result.data.data.ColumnB
                    renderChart(chart, columnB)
                }
                else -> {}
            }
        })
    }

    // Falls back to a default phone number when no user is signed in.
    private fun loadUserPhones() {
        // Each call reads the session separately and passes the view model itself along with the
        // phone.
        mViewModel.interactionPresenter.loadInteractionStatistics(
            mViewModel,
            UserSession.getUserInfo()?.phone ?: "10000000000"
        )

        mViewModel.recruitPresenter.loadRecruitStatistics(
            mViewModel,
            UserSession.getUserInfo()?.phone ?: "10000000000"
        )
    }

    private fun renderChart(chart: com.github.mikephil.charting.charts.CombinedChart, columnB: com.symelia.video.model.bean.ColumnB) {
        // Each category gets 月 appended as its x-axis label; the index is ignored, so labels keep
        // the order of categories.
        val labels = columnB.categories.mapIndexed { _, month -> "${month}月" }

        // Starts at 10, so small or empty data still gets a top value of 12 after the 1.2 factor;
        // map is eager, so maxValue covers every series before setupChart runs.
        var maxValue = 10f
        val dataSets = columnB.series.map { series ->
            val entries = series.data.mapIndexed { index, value ->
                val floatValue = value.toFloat()
                if (floatValue > maxValue) maxValue = floatValue
                // x is the point's index in its series, e.g. data [3, 25, 8] gives points (0,3),
                // (1,25), (2,8) and raises maxValue to 25.
                Entry(index.toFloat(), floatValue)
            }

            // The three known series names each get their own color, any other name falls back to
            // colorAccent, and the same color is passed twice to the data set.
            val color = when (series.name) {
                "私聊互动数" -> requireContext().resources.getColor(R.color.colorSendName1)
                "群聊互动数" -> requireContext().resources.getColor(R.color.colorSendName2)
                "生源数" -> requireContext().resources.getColor(R.color.colorSendName)
                else -> requireContext().resources.getColor(R.color.colorAccent)
            }

            ChartUtils.createLineDataSet(
                entries,
                series.name,
                color,
                color,
                false
            )
        }

        // The value passed is 20% above the largest point, e.g. a peak of 25 gives 30, with 0
        // passed alongside it.
        ChartUtils.setupChart(requireContext(), chart, labels, maxValue * 1.2f, 0f, true)
        ChartUtils.setChartData(chart, LineData(dataSets))
    }
}
