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

import app.fragment.c_2
import f.y.a.d_2

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_note_publish.*

import r.b.a.b0
import r.b.a.f0
import r.b.a.k_2
import r.b.a.m_2

class NotePublishScreen : c_2(), BGASortableNinePhotoLayout.b_2 {

    private val layoutId: Int = R.layout.fragment_note_publish

    private val kodein: k_2 = k_2.c {
        // extend the host's container, then add this screen's bindings
        a(this@NotePublishScreen.v())
        c(notePublishModule)
    }

    /**
     * These are resolved on first access, so the container must be ready before mViewModel or
     * mLoadingView is read.
     */
    private val mViewModelLazy: Lazy<NotePublishViewModel> =
        m_2.a(this, f0.c(object : b0<NotePublishViewModel>() {}), null).c(this, NotePublishScreen::mViewModel)
    private val mLoadingViewLazy: Lazy<KProgressHUD> =
        m_2.a(this, f0.c(object : b0<KProgressHUD>() {}), null).c(this, NotePublishScreen::mLoadingView)

    private val mViewModel: NotePublishViewModel
        get() = mViewModelLazy.value
    private val mLoadingView: KProgressHUD
        get() = mLoadingViewLazy.value

    companion object {
        /**
         * The arguments bundle is left empty; this screen takes no input.
         */
        fun newInstance(): NotePublishScreen {
            return NotePublishScreen().also {
                it.arguments = Bundle().apply {

                }
            }
        }

    }

    override fun x(): Int = layoutId

    override fun s(): k_2 = kodein

    private fun onNewState(state: NotePublishViewState) {
        w.a.a.a("onNewState with state = ${state}")
        // A null uiEvent leaves the screen unchanged. Uploading and completed states make the same
        // call on the loading view, while failed and published states share the other call.
        state.uiEvent?.let {
            when (it) {
                is NotePublishState.UploadingState -> {
                    mLoadingView.r()
                }
                is NotePublishState.CompletedState -> {
                    mLoadingView.r()
                }
                is NotePublishState.FailedState -> {
                    mLoadingView.j()

                    // The failure text comes from the state itself.
                    Toast.makeText(BaseApplication.instance, it.message, Toast.LENGTH_SHORT).show()
                }
                is NotePublishState.PublishedState -> {
                    // Only a successful publish posts the event and closes the host activity.
                    mLoadingView.j()
                    Toast.makeText(BaseApplication.instance, "学记发布成功", Toast.LENGTH_SHORT).show()
                    RxBus.getDefault().post(StudyNotePublishEvent())
                    activity?.finish()
                }
            }
        }
    }

    override fun F() {
        super.F()

        mViewModel.observeViewState()
            .M(f.b.a.f.b_2.b())
            .g(d_2.a<NotePublishViewState>(u()))
            .b(::onNewState)

        snpl_moment_add_photos.setDelegate(this)

        f.b.a.d.c.a.a(mTvSubmit)
            .M(f.b.a.f.b_2.b())
            .g(d_2.a<Unit>(u()))
            .b {
                // Empty or whitespace-only text stops here with a toast. The photo list may be
                // empty.
                val titleText = et_moment_add_content.text.toString()

                if (titleText.isBlank()) {
                    Toast.makeText(BaseApplication.instance, "请输入学记内容", Toast.LENGTH_SHORT).show()
                    return@b
                }
                val photos = snpl_moment_add_photos.data
                val syncWithTime = mCbOpen.isChecked

                // The checkbox value is passed as isOpen.
                mViewModel.publish(titleText, photos, isOpen = syncWithTime)
            }
    }

    override fun b(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        model: String?,
        models: ArrayList<String>?
    ) {
        // Both list arguments are the layout's current models, passed together with the tapped
        // position and maxItemCount.
        val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.g_2(context)
            .e(models)
            .f(models)
            .d(snpl_moment_add_photos.maxItemCount)
            .b(position)
            .c(false)
            .a()

        // request code 2: photo preview
        startActivityForResult(photoPickerPreviewIntent, 2)
    }

    override fun g(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        models: ArrayList<String>?
    ) {
        // Adding a photo always goes through the permission check first.
        choicePhotoWrapper()
    }

    // request code 1: storage/camera permissions and the photo picker result
    @pub.devrel.easypermissions.a(1)
    private fun choicePhotoWrapper() {
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // Both permissions are required; if either is missing, a request with code 1 is made
        // instead.
        if (pub.devrel.easypermissions.b_2.a(context!!, *perms)) {
            // The count passed is the remaining capacity, for example 9 max with 4 present gives
            // 5.
            f.b0.a.a.d(this).a(
                f.b0.a.b_2.f(
                    f.b0.a.b_2.BMP,
                    f.b0.a.b_2.JPEG,
                    f.b0.a.b_2.PNG,
                    f.b0.a.b_2.WEBP
                )
            )

                .g(R.style.Matisse_Symelia)
                .a(true)
                .b(com.zhihu.matisse.internal.entity.a(true, "com.symelia.video.fileprovider", "message"))
                .f(true)
                .d(f.b0.a.l.b.a())
                .e(snpl_moment_add_photos.maxItemCount - snpl_moment_add_photos.itemCount)
                .h(0.85f)
                .c(1)

        } else {
            pub.devrel.easypermissions.b_2.e(
                this,
                "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照",
                1, *perms
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A pick result is applied only on RESULT_OK, so a cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // 获取选择拍照或者选择照片的返回
            val photos = f.b0.a.a.g(data)
            snpl_moment_add_photos
                .o(ArrayList(photos))
            return
        }
        // The preview result replaces the layout's whole photo list with the returned list.
        if (requestCode == 2) {
            val photosWrapper =
                BGAPhotoPickerPreviewActivity.T(data)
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
        // The result is forwarded so easypermissions can act on the request made with code 1.
        pub.devrel.easypermissions.b_2.d(requestCode, permissions, grantResults, this);
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reordering needs no handling here.
     */
    override fun c(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        fromPosition: Int,
        toPosition: Int,
        models: ArrayList<String>?
    ) {
    }

    override fun q(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        model: String?,
        models: ArrayList<String>?
    ) {
        snpl_moment_add_photos.u(position);
    }
}
