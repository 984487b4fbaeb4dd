/*
 * Shows a filterable list of leave records. A course spinner, a leave-type spinner and a date
 * picker each write a filter value into applyViewModel, which belongs to the injected
 * LeaveViewModelHolder, and the list follows applyViewModel.liveData through its loading, error,
 * empty and content states. The course list loads first, from recordViewModel, and the first
 * course's id becomes the initial course filter. onCreateView sets the order: binding, then views
 * and default filters, then observers, then the course load.
 */
package com.symelia.video.askleave

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.fragment.KodeinImmersionFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.common.EmptyRecordStateView
import com.symelia.video.common.LoadResult
import com.symelia.video.common.LoadingStateView
import com.symelia.video.common.NetworkErrorStateView
import com.symelia.video.databinding.FragmentLeaveQueryBinding
import com.symelia.video.model.resp.isAgent
import com.skydoves.powerspinner.DefaultSpinnerAdapter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LeaveQueryFragment : KodeinImmersionFragment() {

    /**
     * Built lazily on first access. It extends the parent container and adds leaveQueryModule, so
     * mViewModel resolves to the holder scoped to this fragment.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(leaveQueryModule)
    }

    private val mViewModel: LeaveViewModelHolder by instance()

    private val clickProxy by lazy { ClickProxy() }

    private lateinit var mBinding: FragmentLeaveQueryBinding
    /**
     * Registered on the recycler view in setupViews. Every callback in observeData switches it
     * between loading, error, empty and content, so it must exist before any observer fires.
     */
    private lateinit var mContentLoadSir: LoadService<Any>

    /**
     * Lazy because the empty view is inflated against mBinding.recyclerView. It is first touched
     * in onCreateView, after mBinding is assigned.
     */
    private val adapter by lazy {
        LeaveRecordAdapter().apply { setEmptyView(createEmptyView()) }
    }

    inner class ClickProxy {

    }

    companion object Factory {
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        fun newInstance(arguments: Bundle?): LeaveQueryFragment {
            val fragment = LeaveQueryFragment()
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Index 0 means no type filter. applyTypeFilter reads the other entries by position, so
         * their order matters.
         */
        private val leaveTypes = listOf("全部", "事假", "病假", "不可抗力", "其他")
    }

    private fun observeData() {
        mViewModel.recordViewModel.apply {
            liveData.observe(viewLifecycleOwner, Observer {
                when (it) {
                    is LoadResult.Success -> {
                        // 成功
                        mBinding.mSpinnerCourse.let { spinner ->
                            spinner.setSpinnerAdapter(DefaultSpinnerAdapter(spinner))
                            // An empty course list gets no selection listener, so no course id is
                            // ever stored and the empty state is shown instead.
                            if (it.data.isNotEmpty()) {
                                spinner.setItems(it.data.map { course -> course.kemu })
                                spinner.selectItemByIndex(0)
                                // Called directly so the first course's id becomes the filter as
                                // soon as data arrives.
                                applyCourseFilter(0)
                                spinner.setOnSpinnerItemSelectedListener { oldIndex: Int,
                                                                           oldItem: String?,
                                                                           newIndex: Int,
                                                                           newItem: String ->
                                    applyCourseFilter(newIndex)
                                }
                            } else {
                                mContentLoadSir.showCallback(EmptyRecordStateView::class.java)
                                spinner.setItems(listOf("暂无课程"))
                                spinner.selectItemByIndex(0)
                            }
                        }
                    }
                    else -> {}
                }
            })
        }
        // Called with the view lifecycle owner after setupViews has already stored the default
        // type and date filter values.
        mViewModel.applyViewModel.observeFilters(viewLifecycleOwner)
        mViewModel.applyViewModel.liveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LoadResult.Cancelled -> {
                    Timber.d("loading")
                    mContentLoadSir.showCallback(LoadingStateView::class.java)
                }
                is LoadResult.Failure -> {
                    Timber.e("failure: ${it.error.message}")
                    Toast.makeText(
                        BaseApplication.instance,
                        "查询失败：${it.error.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                    // After the toast, the list area shows the network error view. The adapter
                    // keeps whatever list it last held.
                    mContentLoadSir.showCallback(NetworkErrorStateView::class.java)
                }
                is LoadResult.Success -> {
                    Timber.i("success: ${it.data}")
                    mContentLoadSir.showSuccess()
                    // setList replaces the whole list. An empty list lets the adapter show the
                    // empty view it was given.
                    adapter.setList(it.data)
                }
                else -> {}
            }
        })
    }

    private fun createEmptyView(): View = layoutInflater.inflate(
        R.layout.empty_record_view,
        mBinding.recyclerView, false)

    private fun setupViews() {
        // Must run before observeData, because all of its callbacks go through mContentLoadSir.
        mContentLoadSir = LoadSir.getDefault().register(mBinding.recyclerView)
        mBinding.recyclerView.apply {
            val defaultDecoration: RecyclerView.ItemDecoration = HorizontalDividerItemDecoration.Builder(requireContext())
                .color(resources.getColor(R.color.md_divider_light_theme))
                .sizeResId(R.dimen.divider_horizontal_height)
                .marginResId(R.dimen.divider_horizontal_margin, R.dimen.divider_horizontal_margin)
                .build()
            addItemDecoration(defaultDecoration)
        }
        mBinding.mSpinnerReason.let {
            it.setSpinnerAdapter(DefaultSpinnerAdapter(it))
            it.setItems(leaveTypes)
            // 默认是全部
            it.selectItemByIndex(0)
            // Stores the default empty type value before any observer is attached, which matches
            // the spinner's initial index 0.
            applyTypeFilter(0)
            it.setOnSpinnerItemSelectedListener { oldIndex: Int,
                                                  oldItem: String?,
                                                  newIndex: Int,
                                                  newItem: String ->
                applyTypeFilter(newIndex)
            }
        }

        // The label shows "全部" and the stored filter stays an empty string until a date is picked.
        applyDateFilter("全部")
        mBinding.tvLeaveDate.setOnClickListener {
            val dialog = MaterialDialog(requireContext())
            val currentDate = Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis()
            }
            dialog.datePicker(currentDate = currentDate) { _, dateTime ->
                Timber.d("dateTime -> ${dateTime.time}")
                // Example: the picked calendar is formatted as a zero-padded yyyy-MM-dd string,
                // and that string becomes both the label and the filter.
                val selectedDate = dateFormat.format(Date(dateTime.timeInMillis))
                applyDateFilter(selectedDate)
            }
            dialog.show()
        }

        mBinding.llCondition.also {
            it.visibility = if (UserSession.getUserInfo()?.isAgent == true) {
                View.VISIBLE
            } else {
                View.VISIBLE
            }
        }
    }

    private fun applyCourseFilter(newIndex: Int) {
        val result = mViewModel.recordViewModel.liveData.value
        // Does nothing unless the latest course result is Success. newIndex must lie within its
        // data.
        if (result is LoadResult.Success) {
            // Stores the id of the course at that index. For example, index 0 after a load stores
            // the first course's id.
            mViewModel.applyViewModel.userIdLiveData.value = result.data[newIndex].id
        }
    }


    private fun applyDateFilter(newItem: String) {
        // The label keeps the shown text. The stored value is empty for "全部" and is the yyyy-MM-dd
        // string otherwise.
        mViewModel.applyViewModel.endDateLiveData.value = if (TextUtils.equals("全部", newItem)) "" else newItem
        mBinding.tvLeaveDate.text = newItem
    }

    private fun applyTypeFilter(newIndex: Int) {
        // Index 0 stores an empty string. Any other index stores that entry's text, so index 2
        // stores "病假".
        mViewModel.applyViewModel.startDateLiveData.value = if (newIndex == 0) "" else leaveTypes[newIndex]
    }

    private fun loadCircles() {
        // Passes the whole holder to recordViewModel. The course result this produces drives the
        // first observer in observeData.
        mViewModel.recordViewModel.loadLeaveCircle(mViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigned first, because the lazy adapter, setupViews and observeData all read mBinding.
        mBinding = FragmentLeaveQueryBinding.inflate(layoutInflater)
        mBinding.clickProxy = clickProxy
        mBinding.viewModel = mViewModel
        mBinding.adapter = adapter
        setupViews()
        observeData()
        loadCircles()
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
