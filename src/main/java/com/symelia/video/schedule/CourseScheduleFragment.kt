/*
 * Shows a calendar above a list of course schedule entries for one day and keeps the two in step
 * through ScheduleViewModel. onCreateView inflates the binding, then initView wraps the list in a
 * LoadSir state view, observeData subscribes to both presenters, and loadData asks
 * recruitPresenter for the dates that have courses. When those dates arrive they are marked on the
 * calendar and today's date is written to interactionPresenter.queryLiveData; picking a day writes
 * that day instead. Query results switch the list between loading, error and content states.
 */
package com.symelia.video.schedule

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.fragment.KodeinImmersionFragment
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.common.LoadResult
import com.symelia.video.common.LoadingStateView
import com.symelia.video.common.NetworkErrorStateView
import com.symelia.video.databinding.FragmentBussinessCourseScheduleBinding
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CourseScheduleFragment : KodeinImmersionFragment(), CalendarView.OnCalendarSelectListener {

    companion object {
        /**
         * One pattern both parses the course date strings and formats query dates, so both sides
         * use a four-digit year and two-digit month and day joined by hyphens.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        fun newInstance(bundle: Bundle? = null) = CourseScheduleFragment().apply {
            arguments = bundle
        }
    }

    /**
     * Built on first use by combining the parent container with scheduleModule; viewModel below is
     * resolved from it.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(scheduleModule)
    }

    //DataBinding
    private lateinit var bind: FragmentBussinessCourseScheduleBinding
    private lateinit var loadService: LoadService<*>

    private val viewModel: ScheduleViewModel by instance()

    private val clickProxy by lazy { ClickProxy() }

    /**
     * The first access builds the empty view, which inflates against bind.recyclerView, so bind
     * must be assigned before this adapter is touched.
     */
    private val listAdapter by lazy {
        CourseScheduleAdapter().apply {
            setEmptyView(createEmptyView())
        }
    }

    inner class ClickProxy

    private fun observeData() {
        viewModel.interactionPresenter.observeQuery(viewLifecycleOwner)
        viewModel.interactionPresenter.liveData.observe(viewLifecycleOwner, {
            when (it) {
                is LoadResult.Cancelled -> {
                    Timber.d("loading")
                    loadService.showCallback(LoadingStateView::class.java)
                }
                is LoadResult.Failure -> {
                    // A failure is logged, toasted through the application context and shown as
                    // the network-error view.
                    Timber.e("failure: ${it.error.message}")
                    Toast.makeText(BaseApplication.getInstance(), "查询失败：${it.error.message}", Toast.LENGTH_SHORT).show()
                    loadService.showCallback(NetworkErrorStateView::class.java)
                }
                is LoadResult.Success -> {
                    Timber.i("success: ${it.data}")
                    loadService.showSuccess()
                    // setList replaces the rows; an empty list shows the empty view set when the
                    // adapter was built.
                    listAdapter.setList(it.data)
                }
                else -> {}
            }
        })
        // Course dates only mark the calendar, so loading and failure are just logged here.
        viewModel.recruitPresenter.liveData.observe(viewLifecycleOwner, { result ->
            when(result) {
                is LoadResult.Cancelled -> {
                    Timber.d("loading")
                }
                is LoadResult.Failure -> {
                    Timber.e("failure: ${result.error.message}")
                }
                is LoadResult.Success -> {
                    Timber.i("success: ${result.data}")
                    // Keyed by each Calendar's toString; a repeated key overwrites the earlier
                    // entry.
                    val map = mutableMapOf<String, Calendar?>()
                    for (dateStr in result.data) {
                        val date = dateFormat.parse(dateStr)
                        // java.util.Calendar's MONTH is zero-based, so a parsed March reads 2 and
                        // is stored as 3.
                        val calendar = java.util.Calendar.getInstance()
                        calendar.time = date
                        val newCalendar = Calendar()
                        newCalendar.year = calendar.get(java.util.Calendar.YEAR)
                        newCalendar.month = calendar.get(java.util.Calendar.MONTH) + 1
                        newCalendar.day = calendar.get(java.util.Calendar.DAY_OF_MONTH)
                        newCalendar.schemeColor = resources.getColor(R.color.colorAccent)
                        newCalendar.scheme = "课"
                        Timber.i("newCalendar: $newCalendar")
                        map[newCalendar.toString()] = newCalendar
                    }
                    bind.calendarView.setSchemeDate(map)
                    // Today's query is issued only after the dates are marked, so the first list
                    // load waits for this result.
                    viewModel.interactionPresenter.queryLiveData.value = dateFormat.format(Date())
                }
                else -> {}
            }
        })
    }

    private fun createEmptyView(): View {
        // Passing the parent with attachToRoot false gives the view layout params without adding
        // it; the adapter places it.
        return layoutInflater.inflate(R.layout.empty_record_view, bind.recyclerView, false)
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        loadService = LoadSir.getDefault().register(bind.recyclerView)
        listAdapter.addChildClickViewIds(R.id.btn_phone)
        // ACTION_DIAL only opens the dialer with the number filled in, using the same displayPhone
        // value shown on the button.
        listAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btn_phone -> {
                    val intent = Intent()
                    intent.action = "android.intent.action.DIAL"
                    intent.data = Uri.parse("tel:" + listAdapter.data[position].displayPhone())
                    startActivity(intent)
                }
            }
        }
        bind.recyclerView.apply {
            val divider = HorizontalDividerItemDecoration.Builder(requireContext())
                .color(resources.getColor(R.color.md_divider_light_theme))
                .sizeResId(R.dimen.divider_horizontal_height)
                .marginResId(R.dimen.divider_horizontal_margin, R.dimen.divider_horizontal_margin)
                .build()
            addItemDecoration(divider)
        }
        bind.flCurrent.setOnClickListener { bind.calendarView.scrollToCurrent() }
        // Until a day is selected, the header shows today's day and month with a fixed label in
        // place of the lunar text.
        bind.tvCurrentDay.text = bind.calendarView.curDay.toString()
        bind.tvMonthDay.text = "${bind.calendarView.curMonth}月${bind.calendarView.curDay}日"
        bind.tvLunar.text = "今日"
        bind.calendarView.setOnCalendarSelectListener(this@CourseScheduleFragment)
    }

    private fun loadData() {
        viewModel.recruitPresenter.loadCourseNames()
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    /**
     * Runs whether or not isClick is set, so every selection writes a new query date built from
     * timeInMillis.
     */
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        bind.tvLunar.visibility = View.VISIBLE
        bind.tvYear.visibility = View.VISIBLE
        bind.tvMonthDay.text = "${calendar.month}月${calendar.day}日"
        bind.tvYear.text = "${calendar.year}"
        bind.tvLunar.text = calendar.lunar
        val dateStr = dateFormat.format(Date(calendar.timeInMillis))
        Timber.d("dateStr: $dateStr")
        viewModel.interactionPresenter.queryLiveData.value = dateStr
    }

    /**
     * Order matters: the binding exists before listAdapter is first read, and initView sets
     * loadService before observeData can deliver results to it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bind = FragmentBussinessCourseScheduleBinding.inflate(layoutInflater)
        bind.clickProxy = clickProxy
        bind.viewModel = viewModel
        bind.adapter = listAdapter

        initView()
        observeData()
        loadData()

        return bind.root
    }

}
