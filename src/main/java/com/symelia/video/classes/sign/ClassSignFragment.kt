/*
 * Loads a class's detail and lists its students as a roll call that the user marks and then
 * submits. The class id goes from the fragment arguments into the view model through
 * restoreClassId. initData observes liveDataClassId to start loadClassDetail, and the detail
 * result switches the LoadSir state views and fills the header texts and the grid. A second
 * observer on signInResult drives the progress HUD and toasts, and finishes the host activity on
 * success. The view model and HUD come from a Kodein container that extends the parent one with
 * classSignModule.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.classes.sign

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.kaopiz.kprogresshud.KProgressHUD
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.common.LoadResult
import com.symelia.video.common.LoadingStateView
import com.symelia.video.common.NetworkErrorStateView
import com.symelia.video.model.resp.ClassesDetailResp
import com.symelia.video.circle.adapter.StudentCheckAdapter
import com.uber.autodispose.autoDisposable
import kotlinx.android.synthetic.main.fragment_class_sign.*
// The base fragment has its own contentView (the whole page); this is the layout view of that id.
import kotlinx.android.synthetic.main.fragment_class_sign.contentView as signContentView
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import java.text.SimpleDateFormat
import java.util.Locale

class ClassSignFragment : TemplateLazyFragment() {
    private val mLoadingView: KProgressHUD by instance()

    private val mViewModel: ClassDetailViewModel by instance()

    private val adapter: StudentCheckAdapter by lazy { StudentCheckAdapter() }

    private lateinit var mLoadSir: LoadService<Any>

    companion object {

        @SuppressLint("ConstantLocale")
        private val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)

        // A null classId leaves arguments unset, so initView skips restoreClassId and no id
        // reaches the view model from here.
        fun newInstance(classId: Long?): ClassSignFragment {
            return ClassSignFragment().apply {
                classId?.let {
                    val args = Bundle()
                    args.putLong("key_class_id", it)
                    arguments = args
                }

            }
        }

    }

    override fun initData() {
        super.initData()
        // Each id emitted starts a new detail load. The detail observer then replaces the list,
        // which clears any earlier checks.
        mViewModel.liveDataClassId.observe(viewLifecycleOwner, Observer {
            mViewModel.loadClassDetail(it)
        })
        // This uses mLoadSir, which initView assigns, so initView must run before any detail
        // result is delivered or the lateinit access throws.
        mViewModel.classDetail.observe(viewLifecycleOwner, Observer { result: LoadResult<ClassesDetailResp?> ->
            when (result) {
                is LoadResult.Cancelled -> {
                    mLoadSir.showCallback(LoadingStateView::class.java)
                }
                is LoadResult.Failure -> {
                    mLoadSir.showCallback(NetworkErrorStateView::class.java)

                }
                is LoadResult.Success -> {
                    // This runs before the null check, so a Success carrying null data still shows
                    // the content region but leaves the texts and list as they were.
                    mLoadSir.showSuccess()
                    // 班级名称
                    val data = result.data ?: return@Observer
                    val classInfo = data.class_info
                    tvClassName
                        .text = "班级名称：${classInfo.kemu}"
                    // 开课时间
                    tvStartTime
                        .text = "开课时间：${classInfo.getStartTimeStr()}"
                    // 学生数量
                    tvStudentCount
                        .text = "学生数量：${data.student_list.size}"
                    // 学生列表
                    adapter.setList(data.student_list)
                }
                else -> {
                }
            }
        })
        // Cancelled shows the HUD. Failure hides it and shows the error message, with the student
        // checks kept so the user can submit again.
        mViewModel.signInResult.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is LoadResult.Cancelled -> {
                    mLoadingView.show()
                }
                is LoadResult.Failure -> {
                    mLoadingView.dismiss()
                    Toast.makeText(
                        BaseApplication.instance,
                        "点名失败：${result.error.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                is LoadResult.Success -> {
                    Toast.makeText(
                        BaseApplication.instance,
                        "点名成功",
                        Toast.LENGTH_SHORT
                    ).show()
                    // On success the whole host activity closes, not just this fragment.
                    requireActivity().finish()
                }
                else -> {
                }
            }
        })
    }

    override fun initView() {
        super.initView()
        arguments?.run {
            mViewModel.restoreClassId(this)
        }
        // Only signContentView is wrapped, so the loading and error callbacks replace that region
        // and not the fragment's whole page.
        mLoadSir = LoadSir.getDefault().register(signContentView)
        val rvClassStudents = rvStudents
        rvClassStudents.layoutManager = GridLayoutManager(rvClassStudents.context, 6)
        rvClassStudents.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The outer adapter is read because the callback parameter is a star-projected
                // BaseQuickAdapter with no item type. The toggle changes the item in place, and
                // notifyItemChanged redraws only that cell.
                val item = this@ClassSignFragment.adapter.data[position]
                item.isChecked = !item.isChecked
                adapter.notifyItemChanged(position)
            }
        })
        // throttledClicks drops rapid repeat taps. autoDisposable ends the subscription with
        // scopeProvider.
        mTvSubmit
            .throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                // Only checked students are sent. With none checked, an empty list is still
                // submitted.
                mViewModel.signInStudents(adapter.data
                    .filter {
                        it.isChecked
                    }.toMutableList())
            }
        // The span covers characters 5 and 6 of the tip text, since the end index 7 is exclusive.
        // A string shorter than 7 characters makes setSpan throw.
        val noticeChild = resources.getString(R.string.notice_sign_in_tips)
        val ssb = SpannableString(noticeChild)
        val colorSpan = ForegroundColorSpan(
            resources.getColor(R.color.colorPrimaryDark))
        //设置其它颜色
        ssb.setSpan(colorSpan, 5, 7,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvTips
            .text = ssb
    }

    override fun initListener() {
        super.initListener()

    }

    /**
     * Kodein.lazy builds the container on first access. Extending parentKodein keeps the parent's
     * bindings, and classSignModule adds this screen's own.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(classSignModule)
    }

    override fun getLayoutId(): Int = R.layout.fragment_class_sign

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
