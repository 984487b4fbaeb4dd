/*
 * Drives the note-publishing screen: the user writes text, picks or shoots images up to the photo
 * layout's limit, and taps submit. Submit passes the text, the photo paths and the open checkbox
 * to the ViewModel. onNewState renders the ViewModel's state stream: it toggles a progress HUD,
 * shows toasts and, on success, broadcasts an event and closes the activity. Picking photos goes
 * through a permission check and then the picker, whose result returns under request code 1;
 * tapping an existing photo opens a preview that returns under code 2. All Rx subscriptions are
 * tied to scopeProvider through autoDispose.
 */
package com.symelia.video.ui.publish.note

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.blankj.rxbus.RxBus
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.event.StudyNotePublishEvent

import app.core.AppSchedulers
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import com.uber.autodispose.autoDispose
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_note_publish.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class NotePublishScreen : TemplateLazyFragment(), BGASortableNinePhotoLayout.Delegate {

    private val layoutId: Int = R.layout.fragment_note_publish

    override val kodein: Kodein = Kodein.lazy {
        // extend the host's container, then add this screen's bindings
        extend(parentKodein)
        import(notePublishModule)
    }

    /**
     * Both are resolved from the container above on first access, not at construction.
     */
    private val mViewModel: NotePublishViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()

    companion object {
        fun newInstance(): NotePublishScreen {
            return NotePublishScreen().also {
                it.arguments = Bundle().apply {

                }
            }
        }

    }

    override fun getLayoutId(): Int = layoutId

    /**
     * Only uiEvent is read, so a state whose uiEvent is null changes nothing on screen. Uploading
     * and completed states keep the HUD showing, while an error or a successful publish dismisses
     * it.
     */
    private fun onNewState(state: NotePublishViewState) {
        Timber.d("onNewState with state = ${state}")
        state.uiEvent?.let {
            when (it) {
                is NotePublishState.UploadingState -> {
                    mLoadingView.show()
                }
                is NotePublishState.CompletedState -> {
                    mLoadingView.show()
                }
                is NotePublishState.NotePublishError -> {
                    mLoadingView.dismiss()

                    Toast.makeText(BaseApplication.instance, it.msg, Toast.LENGTH_SHORT).show()
                }
                is NotePublishState.PublishedState -> {
                    mLoadingView.dismiss()
                    Toast.makeText(BaseApplication.instance, "学记发布成功", Toast.LENGTH_SHORT).show()
                    // Other screens listening on the default RxBus learn of the new note;
                    // finishing the activity afterwards closes this screen.
                    RxBus.getDefault().post(StudyNotePublishEvent())
                    activity?.finish()
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()

        // Updates move to the main scheduler before onNewState touches views and shows toasts.
        mViewModel.observeViewState()
            .observeOn(AppSchedulers.mainScheduler)
            .autoDispose(scopeProvider)
            .subscribe(::onNewState)

        snpl_moment_add_photos.setDelegate(this)

        // Taps pass through throttledClicks, so bursts of taps are thinned before they reach
        // publish.
        mTvSubmit.throttledClicks()
            .observeOn(AppSchedulers.mainScheduler)
            .autoDispose(scopeProvider)
            .subscribe {
                val titleText = et_moment_add_content.text.toString()

                // Blank text, including whitespace only, stops submission with a toast. Photos are
                // optional and may be an empty list.
                if (titleText.isBlank()) {
                    Toast.makeText(BaseApplication.instance, "请输入学记内容", Toast.LENGTH_SHORT).show()
                    return@subscribe
                }
                val photos = snpl_moment_add_photos.data
                mViewModel.publish(titleText, photos, isOpen = mCbOpen.isChecked)
            }
    }

    override fun onClickNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        model: String?,
        models: ArrayList<String>?
    ) {
        // The preview opens at the tapped position, with the current list as both the shown and
        // the selected photos. Its edited selection comes back under request code 2.
        val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(context)
            .previewPhotos(models)
            .selectedPhotos(models)
            .maxChooseCount(snpl_moment_add_photos.maxItemCount)
            .currentPosition(position)
            .isFromTakePhoto(false)
            .build()

        // request code 2: photo preview
        startActivityForResult(photoPickerPreviewIntent, 2)
    }

    override fun onClickAddNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        models: ArrayList<String>?
    ) {
        choicePhotoWrapper()
    }

    // request code 1: storage/camera permissions and the photo picker result
    @AfterPermissionGranted(1)
    private fun choicePhotoWrapper() {
        // Because of @AfterPermissionGranted(1), EasyPermissions calls this method again once
        // request 1 is granted. The user then lands in the picker without tapping add a second
        // time.
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        if (EasyPermissions.hasPermissions(context!!, *perms)) {
            // The picker accepts only still-image types and allows camera capture saved through
            // the app's file provider. maxSelectable is the room left in the layout: for example,
            // a maximum of 9 with 3 photos present allows 6 more.
            Matisse.from(this).choose(
                MimeType.of(
                    MimeType.BMP,
                    MimeType.JPEG,
                    MimeType.PNG,
                    MimeType.WEBP
                )
            )

                .theme(R.style.Matisse_Symelia)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.symelia.video.fileprovider", "message"))
                .showSingleMediaType(true)
                .imageEngine(GlideEngine())
                .maxSelectable(snpl_moment_add_photos.maxItemCount - snpl_moment_add_photos.itemCount)
                .thumbnailScale(0.85f)
                .forResult(1)

        } else {
            // Without both permissions, the rationale text is shown and the system request is made
            // under code 1. Its result reaches onRequestPermissionsResult.
            EasyPermissions.requestPermissions(
                this,
                "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照",
                1, *perms
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results are used only when the user confirmed; a cancelled picker leaves the
        // photos unchanged, and new paths are appended after the existing ones.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // 获取选择拍照或者选择照片的返回
            val photos = Matisse.obtainPathResult(data)
            snpl_moment_add_photos
                .addMoreData(ArrayList(photos))
            return
        }
        // The preview result is applied for any result code and replaces the whole photo list with
        // the preview's selection, so deselections made there take effect.
        if (requestCode == 2) {
            val photosWrapper =
                BGAPhotoPickerPreviewActivity.getSelectedPhotos(data)
            snpl_moment_add_photos
                .data = photosWrapper
            return
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions lets it trigger the @AfterPermissionGranted method once
        // the permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onNinePhotoItemExchanged(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        fromPosition: Int,
        toPosition: Int,
        models: ArrayList<String>?
    ) {
    }

    override fun onClickDeleteNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        model: String?,
        models: ArrayList<String>?
    ) {
        // Removal is by position in the layout's current list, which is the same list that submit
        // reads.
        snpl_moment_add_photos.removeItem(position);
    }
}
