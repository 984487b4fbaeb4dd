/*
 * Lets the user build a feature topic from previously uploaded videos and publish it through
 * PublishViewModel. initView sets up a four-column grid of checkable, draggable videos and a
 * two-level category picker. initData subscribes onNewState to the view model's state stream and
 * wires the click handlers. initListener starts the video and category loads. The category picker,
 * grade dialogs and apply button all write into the shared mViewModel.publishRequest before
 * publishFeature sends it. mPickerView is lateinit, so initView must build it before an
 * InitialState reaches onNewState.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.feature.detail

import app.core.AppSchedulers
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.blankj.rxbus.RxBus
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.download.GradeNames
import com.symelia.video.event.FeaturePublishEvent
import com.symelia.video.model.bean.CategoryPickerBean
import com.uber.autodispose.autoDisposable
import app.fragment.TemplateLazyFragment
import app.ui.dpToPxInt
import app.core.RxSchedulers
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.jakewharton.rxbinding3.view.clicks
import com.zhihu.matisse.internal.ui.widget.MediaGridInset
import kotlinx.android.synthetic.main.fragment_feature_detail.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import java.text.SimpleDateFormat
import java.util.Locale

class FeaturePublishFragment : TemplateLazyFragment() {

    /**
     * Lazy, so the graph is built only when mViewModel or mLoadingView is first resolved. It
     * extends parentKodein's bindings and adds those from module.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(module)
    }

    private val mViewModel: PublishViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()
    private val adapter: UploadedVideoAdapter by lazy { UploadedVideoAdapter() }
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Assigned at the end of initView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPickerView: OptionsPickerView<String>

    override fun getLayoutId() = R.layout.fragment_feature_detail

    /**
     * The isLoading and throwable checks run independently of uiEvent, so one state can show
     * loading or retry and also run one of the event branches below.
     */
    private fun onNewState(state: FeatureDetailViewState) {
        if (state.isLoading) {
            stateView.showLoading()
        }
        if (state.throwable != null) {
            stateView.showRetry()
            Toast.makeText(BaseApplication.getInstance(), "发布失败：${state.throwable.localizedMessage}",
                Toast.LENGTH_SHORT).show()
        }
        when (state.uiEvent) {
            is FeatureDetailState.LoadingState -> {
                stateView.showEmpty()
            }
            is FeatureDetailState.DataLoadSuccess -> {
                stateView.showContent()
                adapter.setNewInstance(mViewModel.uploadedVideos)
            }
            is FeatureDetailState.InitialState -> {
                // The first picker column shows categoryNames and the second shows courseNames,
                // indexed in parallel with categoryPickers and courseLists.
                mPickerView.setPicker(mViewModel.categoryNames, mViewModel.courseNames)
                try {
                    // Preselects the first category and its first course. If either list is empty,
                    // first() throws NoSuchElementException and the label falls back to a prompt
                    // to choose a category.
                    applyCategory(mViewModel.categoryPickers.first(), mViewModel.courseLists.first().first())
                } catch (e: Exception) {
                    mTvPublishChannel.text = "请选择视频分类"
                }
            }
            is FeatureDetailState.UpdateHardship -> {
                mTvHardShip.text = state.uiEvent.hardship.toString()
            }
            is FeatureDetailState.UpdateGrade -> {
                // A null grade comes from applyCategory's fallback branch for categories without
                // grades, so both the grade row and its divider are hidden.
                if (state.uiEvent.grade == null) {
                    mLlGradeContainer.visibility = View.GONE
                    mDividerGrade.visibility = View.GONE
                } else {
                    mLlGradeContainer.visibility = View.VISIBLE
                    mDividerGrade.visibility = View.VISIBLE
                    mTvGrade.text = GradeNames.getGradeName(state.uiEvent.grade)
                }
            }
            is FeatureDetailState.IdleState -> {
                // Shows the progress HUD. The PublishError and PublishSuccess branches are the
                // ones that dismiss it.
                mLoadingView.show()
            }
            is FeatureDetailState.PublishError -> {
                mLoadingView.dismiss()
                Toast.makeText(BaseApplication.getInstance(), "发布失败：${state.uiEvent.msg}",
                    Toast.LENGTH_SHORT).show()
            }
            is FeatureDetailState.PublishSuccess -> {
                mLoadingView.dismiss()
                Toast.makeText(BaseApplication.getInstance(), "发布成功", Toast.LENGTH_SHORT).show()
                // The event is posted before the activity finishes, so listeners hear about the
                // new topic while this screen closes.
                RxBus.getDefault().post(FeaturePublishEvent())
                activity?.finish()
            }
            else -> {}
        }
    }

    /**
     * Stores both category ids and resets the grade to the first grade of the chosen stage: 20
     * gives 1, 21 gives 7, 22 gives 10, and any other id gives null. For example, category 21 with
     * a course named X sets grade 7 and the label "<name> - X". With no course, second_cate_id
     * becomes null and the label shows only the category name.
     */
    private fun applyCategory(categoryPickerBean: CategoryPickerBean, second: CategoryPickerBean?) {
        mViewModel.publishRequest.cate_id = categoryPickerBean.id
        mViewModel.publishRequest.second_cate_id = second?.id
        when (categoryPickerBean.id) {
            20L -> { // 小学
                mViewModel.setGrade(1)
            }
            21L -> { // 中学
                mViewModel.setGrade(7)
            }
            22L -> { // 高中
                mViewModel.setGrade(10)
            }
            else -> { // 其他
                mViewModel.setGrade(null)
            }
        }
        second?.let {
            mTvPublishChannel.text = categoryPickerBean.name + " - " + second.name
        } ?: run {
            mTvPublishChannel.text = categoryPickerBean.name
        }
    }

    override fun initData() {
        super.initData()
        // Moved to the main scheduler because every branch of onNewState touches views.
        // autoDisposable ties the subscription to scopeProvider.
        mViewModel.viewState.observeOn(AppSchedulers.mainScheduler)
            .autoDisposable(scopeProvider)
            .subscribe(::onNewState)

        mBtnApply.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                // The checks run in order: title, then coin amount, then at least one checked
                // video. Each failure shows a toast and returns without calling publishFeature.
                if (mEtFeatureTitle.text.toString().isEmpty()) {
                    Toast.makeText(BaseApplication.getInstance(), "请输入专题标题", Toast.LENGTH_SHORT).show()
                    return@subscribe
                }
                mViewModel.publishRequest.topic_name = mEtFeatureTitle.text.toString()
                if (mEtCostCoin.text.toString().isEmpty()) {
                    Toast.makeText(BaseApplication.getInstance(), "请输入所需学币", Toast.LENGTH_SHORT).show()
                    return@subscribe
                }
                // Non-numeric text, or a number outside Int range, is sent as 0 rather than
                // blocking the publish.
                mViewModel.publishRequest.score = try { mEtCostCoin.text.toString().toInt() } catch (e: Exception) { 0 }
                val checked = mViewModel.uploadedVideos.filter { it.isChecked }
                if (checked.isEmpty()) {
                    Toast.makeText(BaseApplication.getInstance(), "至少需要选择一个视频", Toast.LENGTH_SHORT).show()
                    return@subscribe
                }
                // Checked videos are split by isPublicVideo into two comma-separated id lists, in
                // list order. For example, checked ids 5 (public), 8 and 9 (public) give public
                // "5,9" and circle "8". A list with no entries is sent as an empty string.
                val videoIds = StringBuilder()
                val publicVideoIds = StringBuilder()
                var isCircleFirst = true
                var isPublicFirst = true
                checked.forEach {
                    if (it.isPublicVideo) {
                        if (isPublicFirst) {
                            isPublicFirst = false
                            publicVideoIds.append(it.id)
                        } else {
                            publicVideoIds.append(",").append(it.id)
                        }
                    } else {
                        if (isCircleFirst) {
                            isCircleFirst = false
                            videoIds.append(it.id)
                        } else {
                            videoIds.append(",").append(it.id)
                        }
                    }
                }
                mViewModel.publishRequest.circle_video_ids = videoIds.toString()
                mViewModel.publishRequest.public_video_ids = publicVideoIds.toString()
                mViewModel.publishFeature()
            }

        mTvPublishChannel.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                mPickerView.show()
            }

        mTvHardShip.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                val dialog = MaterialDialog(requireContext())
                // The index is zero-based while levels start at 1, matching the default
                // updateLevel(1) in initListener.
                dialog.listItems(R.array.videoHardship) { _, index, _ ->
                    mViewModel.updateLevel(index + 1)
                }
                dialog.show()
            }
        mTvGrade.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                // Each dialog offsets the tapped index by the same base that applyCategory uses
                // (1, 7, 10), so the first entry maps to that stage's first grade. For any other
                // cate_id no dialog opens.
                when (mViewModel.publishRequest.cate_id) {
                    20L -> { // 小学
                        val dialog = MaterialDialog(requireContext())
                        dialog.listItems(R.array.grade_small) { _, index, _ ->
                            mViewModel.setGrade(index + 1)
                        }
                        dialog.show()
                    }
                    21L -> { // 中学
                        val dialog = MaterialDialog(requireContext())
                        dialog.listItems(R.array.grade_middle) { _, index, _ ->
                            mViewModel.setGrade(index + 7)
                        }
                        dialog.show()
                    }
                    22L -> { // 高中
                        val dialog = MaterialDialog(requireContext())
                        dialog.listItems(R.array.grade_high) { _, index, _ ->
                            mViewModel.setGrade(index + 10)
                        }
                        dialog.show()
                    }
                }
            }
    }

    override fun initView() {
        super.initView()
        // Flips isChecked directly on the view model's list item and rebinds only that row. The
        // apply button reads the same flags.
        adapter.setOnItemClickListener { _, _, position ->
            mViewModel.uploadedVideos[position].isChecked = !mViewModel.uploadedVideos[position].isChecked
            adapter.notifyItemChanged(position)
        }

        // drag-to-reorder support for the selected videos
        val drag = BaseDraggableModule(adapter)
        val callback = DragAndSwipeCallback(drag)
        ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
        // Dragging is switched on after the touch helper is attached to the list.
        drag.isDragEnabled = true

        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The spacing decoration uses 4 columns, matching the GridLayoutManager span count above.
        recyclerView.addItemDecoration(MediaGridInset(4, 2.dpToPxInt(), false))
        mPickerView = OptionsPickerBuilder(context,
            OnOptionsSelectListener { options1: Int, options2: Int, _: Int, _: View? ->
                val one = mViewModel.categoryPickers[options1]
                // A category with no courses has no entry at options2, so the lookup throws and
                // only the category is applied, with a null second.
                val two = try {
                    mViewModel.courseLists[options1][options2]
                } catch (e: Exception) {
                    null
                }
                applyCategory(one, two)
            })
            .setTitleText(getString(R.string.profile_dialog_choose_category))
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .setContentTextSize(20)
            .build<String>()
    }

    override fun initListener() {
        super.initListener()
        // These calls only start loading. Their results arrive through viewState and are handled
        // in onNewState. updateLevel(1) sets the default difficulty shown in mTvHardShip.
        mViewModel.loadUploadedVideos()
        mViewModel.loadChannelCategories(true)
        mViewModel.updateLevel(1)
    }

    companion object {
        /**
         * The given bundle becomes the fragment's arguments; null leaves it without arguments.
         */
        fun newInstance(bundle: Bundle?) =
            FeaturePublishFragment().apply {
                arguments = bundle
            }
    }
}
