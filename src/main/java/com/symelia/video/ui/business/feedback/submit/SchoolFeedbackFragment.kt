/*
 * Runs a screen where a user picks a class, ticks students in a grid, builds a comment from preset
 * labels, optionally attaches one image, and submits feedback. onCreateView binds the view model
 * and clickProxy to the layout, wires the views and observers, then requests the config, which
 * fills the class spinner, student grid and label list. Submitting works in two phases through
 * ClickProxy.submit: a local image path is uploaded first, and the upload result feeds back into
 * submit. That second call serialises the checked students with the description text and sends
 * them. A successful send finishes the hosting activity.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.ui.business.feedback.submit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.common.LoadResult
import com.symelia.video.databinding.FragmentBussinessSchoolFeedbackBinding
import com.symelia.video.model.bean.SchoolFeedbackConfig
import com.symelia.video.ext.buildReadExternalPermissionRequest
import com.symelia.video.ui.common.NoTitleActivity
import com.symelia.video.widget.GlideImageEngine
import com.skydoves.powerspinner.DefaultSpinnerAdapter
import com.uber.autodispose.autoDisposable
import app.fragment.KodeinImmersionFragment
import app.rx.throttledClicks
import app.ui.dpToPxInt
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class SchoolFeedbackFragment : KodeinImmersionFragment() {
    private lateinit var mBinding: FragmentBussinessSchoolFeedbackBinding
    private lateinit var mLoadingView: KProgressHUD

    /**
     * Built lazily on first access, inheriting the parent container's bindings and adding those of
     * module, so mViewModel resolves from this container.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)

        import(module)
    }

    private val mViewModel: FeedbackSubmitViewModel by instance()
    private val studentAdapter: StudentAdapter by lazy { StudentAdapter() }
    private val clickProxy: ClickProxy by lazy { ClickProxy() }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflated with the fragment's own layoutInflater and no parent, so the returned root is
        // left for the framework to attach.
        mBinding = FragmentBussinessSchoolFeedbackBinding.inflate(layoutInflater)
        mBinding.viewModel = mViewModel
        mBinding.clickProxy = clickProxy

        // setupViews creates mLoadingView, which the upload observers use, and both setup calls
        // register their observers before loadConfig starts the request.
        setupViews()
        observeClassConfig()
        loadConfig()

        return mBinding.root
    }

    private fun observeClassConfig() {
        mViewModel.pickerHelper.liveData.observe(viewLifecycleOwner) {
            // The Cancelled state is treated as loading here and shows a placeholder item in the
            // spinner.
            if (it is LoadResult.Cancelled) {
                showSpinnerMessage("加载中")
            } else if (it is LoadResult.Failure) {
                showSpinnerMessage("班级加载失败")
            } else if (it is LoadResult.Success) {
                val result = it.data.class_list
                if (result.isEmpty()) {
                    showSpinnerMessage("暂无班级")
                } else {
                    // With three classes, the spinner lists their three kemu values and selects
                    // index 0, and the grid shows result[0]'s students. Picking index 2 later
                    // replaces the grid data with result[2].student_list.
                    mBinding.mSpinnerClass.apply {
                        setSpinnerAdapter(DefaultSpinnerAdapter(this))
                        setItems(result.map { i -> i.kemu })
                        selectItemByIndex(0)

                        studentAdapter.setNewInstance(result[0].student_list.toMutableList())
                        setOnSpinnerItemSelectedListener<String> { _, _, newIndex, _ ->
                            studentAdapter.setNewInstance(result[newIndex].student_list.toMutableList())
                        }
                    }

                }

                // Expects commont_list to hold at least one entry, since index 0 is read directly.
                val commontList = it.data.commont_list
                // If rbBest is already checked, no change event fires, so the level-0 labels are
                // also set explicitly on the next line.
                mBinding.rbBest.isChecked = true

                mBinding.mLabelsView.setLabels(commontList[0]) { _, _, label -> label }
            }
        }
    }

    private fun setupViews() {
        //共用titlebar
        ImmersionBar.with(this)
                .titleBar(mBinding.mTitleView)
                .statusBarColor(R.color.colorPrimaryDark)
                .init()

        //loading
        mLoadingView = KProgressHUD.create(requireContext())
                .setCancellable(false)

        mBinding.recyclerView.apply {
            // Six students per row.
            layoutManager = GridLayoutManager(context, 6)
            adapter = studentAdapter
                    .apply {
                        // A tap flips the student's isChecked flag and rebinds only that cell.
                        // submit later reads these flags to pick recipients.
                        setOnItemClickListener(OnItemClickListener { adapter, view, position ->

                            val data = studentAdapter.data[position]
                            data.isChecked = data.isChecked.not()
                            studentAdapter.notifyItemChanged(position)
                        })
                    }
        }

        // Does nothing until the config is a Success. It maps the checked level to a commont_list
        // index: rb_good gives 1 and shows commonts[1], and an unknown id falls back to 0.
        mBinding.rgShowLevel.setOnCheckedChangeListener { group, checkedId ->
            val result = mViewModel.pickerHelper.liveData.value as? LoadResult.Success<SchoolFeedbackConfig>
                    ?: return@setOnCheckedChangeListener
            val commonts = result.data.commont_list

            val index = when (checkedId) {
                R.id.rb_best -> 0
                R.id.rb_good -> 1
                R.id.rb_normal -> 2
                else -> 0
            }
            mBinding.mLabelsView.setLabels(commonts[index], { _, _, label -> label })
        }
        // Appends the tapped label and a full-width comma to the description. Text "A" plus label
        // "B" becomes "AB，".
        mBinding.mLabelsView.setOnLabelClickListener { _, data, _ ->
            (data as? String)?.let {
                var text = mBinding.etDesc.text.toString()
                mBinding.etDesc.setText("$text$it，")
            }
        }

        mBinding.ivAdditionalImg.setOnClickListener {
            // Uses request code 100, which onActivityResult checks. The lambda's argument is
            // handed to forResult, and the picker allows one image or a camera shot, with no crop
            // and no compression.
            buildReadExternalPermissionRequest(requestCode = 100) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideImageEngine.getInstance())
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .isSingleDirectReturn(false)
                        .previewImage(true)
                        .isCamera(true)
                        .enableCrop(false)
                        .hideBottomControls(true)
                        .circleDimmedLayer(true)
                        .freeStyleCropEnabled(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .compress(false)
                        .minimumCompressSize(100)
                        .forResult(it)
            }.launch()
        }

        // Each new selected path is drawn into the add-image view, centre-cropped, with corners
        // rounded by 5dp.
        mViewModel.selectedPath.observe(viewLifecycleOwner) {
            ImageLoader.with(requireContext())
                    .load(it)
                    .apply(RequestOptions.bitmapTransform(MultiTransformation(
                            CenterCrop(),
                            RoundedCornersTransformation(5.dpToPxInt(), 0))))
                    .into(mBinding.ivAdditionalImg)

        }

        //上传图片
        mViewModel.feedbackData.uploadResult.observe(viewLifecycleOwner) {
            // Image upload runs as follows. Cancelled opens a determinate HUD out of 100,
            // Progressing advances it, and Failure toasts and dismisses. Success passes the
            // returned data back into submit, so the feedback is sent with that value as its path.
            if (it is LoadResult.Cancelled) {
                mLoadingView.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE).setLabel("图片上传中").setMaxProgress(100)
                        .show()
            } else if (it is LoadResult.Progressing) {
                Timber.d("progress: " + it.progress)
                mLoadingView.setProgress(it.progress)
            } else if (it is LoadResult.Failure) {
                Timber.e("failure: " + it.error.message)
                Toast.makeText(BaseApplication.instance, "图片上传失败：${it.error.message}", Toast.LENGTH_SHORT)
                        .show()
                mLoadingView.dismiss()
            } else if (it is LoadResult.Success) {
                Timber.i("success: " + it.data)
                clickProxy.submit(it.data)
                mLoadingView.dismiss()
            }
        }
        //上报
        mViewModel.uploadHelper.liveData.observe(viewLifecycleOwner) {
            // For the feedback send, Cancelled shows an indeterminate spinner. Failure toasts and
            // dismisses, while Success dismisses, toasts and closes the activity.
            if (it is LoadResult.Cancelled) {
                Timber.d("loading")
                mLoadingView.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).show()
            } else if (it is LoadResult.Failure) {
                Timber.e("failure: " + it.error.message)
                Toast.makeText(BaseApplication.instance, "反馈失败：${it.error.message}", Toast.LENGTH_SHORT)
                        .show()
                mLoadingView.dismiss()
            } else if (it is LoadResult.Success) {
                Timber.i("success: " + it.data)
                mLoadingView.dismiss()
                Toast.makeText(BaseApplication.instance, "反馈成功，已通知学生家长", Toast.LENGTH_SHORT)
                        .show()
                //结束页面
                requireActivity().finish()
            }
        }

        // Clicks are throttled and bound to scopeProvider through autoDisposable, so the
        // subscription ends with that scope.
        mBinding.mIvBack.throttledClicks().autoDisposable(scopeProvider).subscribe {
            requireActivity().finish()
        }

        mBinding.mIvMore.throttledClicks().autoDisposable(scopeProvider).subscribe {
            // Opens NoTitleActivity, naming the record fragment by string.
            NoTitleActivity.launch(requireActivity(), "FeedbackRecordFragment")
        }
    }

    private fun loadConfig() {
        mViewModel.pickerHelper.loadSchoolFeedbackConfig()
    }

    /**
     * Replaces the spinner items with a single message entry and leaves the student grid
     * unchanged.
     */
    private fun showSpinnerMessage(message: String) {
        mBinding.mSpinnerClass.setItems(listOf(message))
        mBinding.mSpinnerClass.selectItemByIndex(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 with RESULT_OK reaches the view model, so a cancelled pick leaves the
        // current image as it is.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mViewModel.onPictureResult(data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * An inner class, so it can read mBinding, studentAdapter and mViewModel. The layout reaches
     * it through the bound clickProxy.
     */
    inner class ClickProxy {
        fun submit(path: String?) {
            //本地图片路径，先上传图片
            if (path != null && path.contains("/storage")) {
                Timber.d("prepare upload image: $path")
                mViewModel.feedbackData.uploadFile(path)
                return
            }

            // Builds one item per checked student, and each item carries the same description
            // text.
            val studentList = studentAdapter.data
                    .filter { it.isChecked }
            val itemList = ArrayList<StudentItemBean>()
            studentList.forEach {
                itemList.add(StudentItemBean(mBinding.etDesc.text.toString(), it.hf_id, it.id, it.student_name))
            }

            // Nothing is sent when no student is checked.
            if (itemList.isEmpty()) {
                Toast.makeText(BaseApplication.instance, "未选择要反馈的学生对象", Toast.LENGTH_SHORT)
                        .show()
                return
            }

            // Gson uses the field names as keys, for example
            // [{"other_msg":"x","hf_id":1,"id":2,"student_name":"y"}].
            val jsonList = Gson().toJson(itemList)
            Timber.d("upload jsonList: $jsonList")
            mViewModel.uploadHelper.submitSchoolFeedback(path, jsonList)
        }
    }

    /**
     * Keeps the field names through code shrinking, so the JSON keys Gson produces stay as
     * written.
     */
    @Keep
    data class StudentItemBean(
        val other_msg: String,
        val hf_id: Long,
        val id: Long,
        val student_name: String
    )


    companion object {
        /**
         * The given bundle becomes the fragment's arguments, and with the default those arguments
         * stay null.
         */
        fun newInstance(bundle: Bundle? = null): SchoolFeedbackFragment =
                SchoolFeedbackFragment().apply {
                    arguments = bundle
                }
    }
}
