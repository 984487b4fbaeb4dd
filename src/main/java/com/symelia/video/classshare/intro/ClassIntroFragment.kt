/*
 * Drives a screen for editing a class's intro: it loads the class's share data through the view
 * model, fills the feature and content fields and a sortable photo grid, and submits the edited
 * values. View-state emissions arrive on the main scheduler and update both the state view
 * (loading, retry, content) and a progress HUD. initData stores classId from the arguments, and
 * initListener reads it to start the load, so initData must run first. Photos come back through
 * two activity results: request 1 from the Matisse picker appends paths to the grid, and request 2
 * from the preview screen replaces the grid's list.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.classshare.intro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import app.core.AppSchedulers
import com.uber.autodispose.autoDisposable
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.fragment_class_intro.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber
import java.util.ArrayList

class ClassIntroFragment : TemplateLazyFragment(), BGASortableNinePhotoLayout.Delegate {
    private val layoutResId: Int = R.layout.fragment_class_intro

    // Child container: the parent's bindings plus this screen's module
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(shareModule)
    }

    /**
     * Both the view model and the HUD are resolved from the kodein container above, so they depend
     * on bindings that shareModule or the parent provide.
     */
    private val mViewModel: ClassIntroViewModel by instance()

    private val mLoadingView: KProgressHUD by instance()

    override fun getLayoutId(): Int {
        return this.layoutResId
    }

    @AfterPermissionGranted(value = 1)
    private fun choicePhotoWrapper() {
        val perms: Array<String> = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
        // The !! throws if the fragment is not attached to a context.
        val context: Context = this.getContext()!!
        if (EasyPermissions.hasPermissions(context, *perms)) {
            // Limits the selection to the grid's free slots: if maxItemCount were 9 and 3 photos
            // were shown, at most 6 more could be picked. Request code 1 is the code
            // onActivityResult checks.
            Matisse.from(this)
                .choose(
                    MimeType.of(
                        MimeType.BMP,
                        MimeType.JPEG,
                        MimeType.PNG,
                        MimeType.WEBP
                    )
                )
                .theme(R.style.Matisse_Symelia)
                .countable(true)
                .captureStrategy(CaptureStrategy(true, "com.symelia.video.fileprovider", "message"))
                .showSingleMediaType(true)
                .imageEngine(GlideEngine())
                .maxSelectable(snpl_moment_add_photos.maxItemCount - snpl_moment_add_photos.itemCount)
                .thumbnailScale(0.85f)
                .forResult(1)
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", 1, *perms)
        }
    }

    override fun initData() {
        super.initData()
        this.mViewModel.viewState.observeOn(AppSchedulers.mainScheduler)
            .autoDisposable(scopeProvider)
            .subscribe(::onNewState)
        // Bundle.getLong returns 0 when the key is absent, and newInstance always stores a value
        // (-1 for a null id), so classId is null here only when the fragment has no arguments at
        // all.
        this.mViewModel.classId = this.arguments?.getLong("key_class_id")
        // Retry reloads with the id stored above; the !! throws if the arguments were missing.
        mStateView.setOnRetryClickListener {
            this.mViewModel.loadClassShare(
                this.mViewModel.classId!!.toLong()
            )
        }
        snpl_moment_add_photos.setDelegate(this)
        // Checks run in a fixed order (confirmation box, at least one photo, non-blank feature,
        // non-blank content); the first failing check shows its toast and stops, so at most one
        // message appears per click.
        mTvSubmit.throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                val isConfirm = mCbEnsure.isChecked
                if (isConfirm) {
                    val imgList = snpl_moment_add_photos.data
                    if (imgList == null || imgList.isEmpty()) {
                        Toast.makeText(BaseApplication.getInstance(), "请上传分享照片源", Toast.LENGTH_SHORT).show()
                    } else {
                        if (mEtCourseFeature.text.toString()
                                .isBlank()
                        ) {
                            Toast.makeText(BaseApplication.getInstance(), "请填写课程特色", Toast.LENGTH_SHORT).show()
                        } else {
                            if (mEtCourseContent.text.toString()
                                    .isBlank()
                            ) {
                                Toast.makeText(BaseApplication.getInstance(), "请填写课程内容", Toast.LENGTH_SHORT).show()
                            } else {
                                val title = mEtCourseFeature.text.toString()
                                val content = mEtCourseContent.text.toString()
                                // Runs only after every check passes; the texts are passed exactly
                                // as typed, without trimming.
                                mViewModel.prepareUpload(imgList, title, content)
                            }
                        }
                    }
                } else {
                    Toast.makeText(BaseApplication.getInstance(), "请确认信息填写属实", Toast.LENGTH_SHORT).show()
                }
            }
    }

    override fun initListener() {
        super.initListener()
        val classId = this.mViewModel.classId
        // With no id the hosting activity is closed instead of loading.
        if (classId != null) {
            this.mViewModel.loadClassShare(classId)
        } else {
            this.activity?.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results count only with RESULT_OK; the paths are added after the existing photos
        // rather than replacing them.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            val al: ArrayList<String> = ArrayList(Matisse.obtainPathResult(data))
            snpl_moment_add_photos.addMoreData(al)
        } else if (requestCode == 2) {
            snpl_moment_add_photos.setData(
                BGAPhotoPickerPreviewActivity.getSelectedPhotos(
                    data
                )
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onClickDeleteNinePhotoItem(
        picNineLayout: BGASortableNinePhotoLayout?,
        childView: View?,
        position: Int,
        model: String?,
        models: ArrayList<String>?
    ) {
        // Removes by position only; the model and models arguments are not used.
        snpl_moment_add_photos.removeItem(
            position
        )
    }

    override fun onClickNinePhotoItem(
        picNineLayout: BGASortableNinePhotoLayout?,
        childView: View?,
        position: Int,
        model: String?,
        models: ArrayList<String>?
    ) {
        // The preview both shows and preselects the grid's current list, opened at the tapped
        // photo; its result returns under request code 2.
        val builder = BGAPhotoPickerPreviewActivity.IntentBuilder(
            this.getContext()
        ).previewPhotos(models)
            .selectedPhotos(models)
            .maxChooseCount(snpl_moment_add_photos.maxItemCount)
            .currentPosition(position)
            .isFromTakePhoto(false)
        this.startActivityForResult(builder.build(), 2)
    }

    override fun onNinePhotoItemExchanged(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        originalPosition: Int,
        currentPosition: Int,
        photos: ArrayList<String>?
    ) {
    }

    override fun onClickAddNinePhotoItem(
        picNineLayout: BGASortableNinePhotoLayout?,
        childView: View?,
        position: Int,
        models: ArrayList<String>?
    ) {
        this.choicePhotoWrapper()
    }

    /**
     * isLoading, throwable and uiEvent are checked separately, so a single state can show loading,
     * report an error and handle an event all at once.
     */
    private fun onNewState(viewState: ClassIntroViewState) {
        if (viewState.isLoading) {
            mStateView.showLoading()
        }
        val throwable = viewState.throwable
        if (throwable != null) {
            Timber.tag("ClassShareFragment").e(throwable)

            val msg = throwable.localizedMessage
            // The toast appears only when there is a message, but the retry view is shown for
            // every error.
            if (!msg.isNullOrEmpty()) {
                Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show()
            }
            mStateView.showRetry()
        }
        val uiEvent = viewState.uiEvent

        when (uiEvent) {
            is ShareUiState.RequestDataSuccess -> {
                mStateView.showContent()
                mEtCourseFeature.setText(uiEvent.data.circleInfo.tese)
                mEtCourseContent.setText(uiEvent.data.circleInfo.description)
                val coverList: ArrayList<String> = ArrayList<String>()
                // thumb is a comma-separated list: "a.jpg,b.jpg" becomes two full image URLs. A
                // null thumb leaves the grid empty.
                uiEvent.data.circleInfo.thumb?.split(",")?.forEach {
                    coverList.add(it.toImageUrl())
                }
                snpl_moment_add_photos.setData(
                    coverList
                )
            }
            is ShareUiState.Idle -> {
                // Idle and Empty both show the HUD, which stays up until UpdateError or Loading
                // dismisses it.
                mLoadingView.show()
            }
            is ShareUiState.Empty -> {
                mLoadingView.show()
            }
            is ShareUiState.UpdateError -> {
                mLoadingView.dismiss()
                Toast.makeText(BaseApplication.getInstance(), uiEvent.msg, Toast.LENGTH_SHORT)
                    .show()
            }
            is ShareUiState.Loading -> {
                // This event counts as a finished update: the HUD closes, a success toast appears
                // and the activity finishes.
                mLoadingView.dismiss()
                Toast.makeText(BaseApplication.getInstance(), "更新成功", Toast.LENGTH_SHORT).show()
                activity?.finish()
            }
            else -> Unit
        }

    }

    companion object {
        fun newInstance(classId: Long?): ClassIntroFragment {
            val fragment = ClassIntroFragment()
            val bundle = Bundle()
            // A null id is stored as -1, so initData always reads a value when arguments are set.
            bundle.putLong("key_class_id", classId ?: -1L)
            fragment.arguments = bundle
            return fragment
        }
    }
}
