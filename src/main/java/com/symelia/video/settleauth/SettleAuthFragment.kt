/*
 * Shows a settlement authentication form in one of two modes, agency or teacher, selected by a
 * radio group. It fills the form from saved data and lets the user pick four images per mode.
 * `initListener` asks the view model to load saved auth info. The observer set up in `initData`
 * receives each emitted `SettleAuthViewState` in `onNewState`, and an Idle upload event there
 * triggers `populateForm`. The view model's `agentAuth` and `teacherAuth` objects are the shared
 * state: `populateForm`, the picker results in `onActivityResult` and the two submit methods all
 * read or write their image fields. Submitting validates the active mode's fields in order, then
 * calls `uploadPicture` on the view model.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.settleauth

import app.core.RxSchedulers
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import app.fragment.TemplateLazyFragment
import com.android.architecture.image.ImageLoader
import com.jakewharton.rxbinding3.view.clicks
import com.bumptech.glide.request.RequestOptions
import com.kaopiz.kprogresshud.KProgressHUD
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.error.ApiError
import com.symelia.video.widget.GlideImageEngine
import com.uber.autodispose.autoDisposable
import kotlinx.android.synthetic.main.fragment_settle_auth.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class SettleAuthFragment : TemplateLazyFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_settle_auth

    companion object {
        /**
         * Attaches an empty Bundle, so the fragment takes no launch arguments and gets everything
         * from the view model.
         */
        fun newInstance(): SettleAuthFragment {
            val args = Bundle()
            val fragment = SettleAuthFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Built lazily, so the parent container is extended and `settleAuthModule` imported only when
     * the first injected property is resolved.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(settleAuthModule)
    }

    /**
     * Holds `settleAuth` (loaded data), `agentAuth` and `teacherAuth` (the values being edited).
     * The form reads and writes these objects directly rather than keeping its own copies.
     */
    private val mViewModel: SettleAuthViewModel by instance()

    private val mLoadingView: KProgressHUD by instance()

    /**
     * Does nothing while `settleAuth` is null. The status block must run before the type block
     * because every field then copies `mTvSubmit.isEnabled`. For example, status "1" disables
     * submit, so every text field and image in the shown mode is disabled too. Status "0", "2" or
     * any other value leaves them editable.
     */
    private fun populateForm() {
        val auth = mViewModel.settleAuth
        auth ?: return
        when (auth.status) {
            "0" -> {
                mTvSubmit.text = "更新"
                mTvSubmit.isEnabled = true
            }
            "1" -> {
                mTvSubmit.text = "认证通过"
                mTvSubmit.isEnabled = false
            }
            "2" -> {
                mTvSubmit.text = "驳回，重新提交"
                mTvSubmit.isEnabled = true
            }
            else -> {
                mTvSubmit.isEnabled = true
            }
        }
        // Type "1" fills the agency side and "0" the teacher side. Any other type leaves both
        // containers untouched; only the submit button changes.
        when (auth.type) {
            "1" -> {
                mRbAgent.isChecked = true
                if (auth.status == "1") {
                    // With an approved status the other role's radio button is hidden, so the user
                    // cannot switch modes.
                    mRbTeacher.visibility = View.GONE
                }
                mEtAgentName.setText(auth.name)
                mEtAgentName.isEnabled = mTvSubmit.isEnabled
                mEtAgentBrief.setText(auth.abbreviation)
                mEtAgentBrief.isEnabled = mTvSubmit.isEnabled
                mEtAgentUnionCode.setText(auth.id_code)
                mEtAgentUnionCode.isEnabled = mTvSubmit.isEnabled
                mEtAgentLicence.setText(auth.other_code)
                mEtAgentLicence.isEnabled = mTvSubmit.isEnabled
                mEtAgentAddr.setText(auth.address)
                mEtAgentAddr.isEnabled = mTvSubmit.isEnabled

                mTvAgentGoodAt.text = auth.good_at
                mTvAgentGoodAt.isEnabled = mTvSubmit.isEnabled
                mEtAgentIntro.setText(auth.jieshao)
                mEtAgentIntro.isEnabled = mTvSubmit.isEnabled
                mTvAgentGoodAt.text = auth.good_at
                mTvAgentGoodAt.isEnabled = mTvSubmit.isEnabled

                // Copies the saved image references into `agentAuth` so the non-empty checks in
                // `submitAgentForm` pass without re-picking. A later picker result replaces each
                // value with a local path.
                mViewModel.agentAuth.card_pic = auth.zhaopian1
                mViewModel.agentAuth.card_pic_2 = auth.zhaopian2
                mViewModel.agentAuth.school_pic = auth.zhaopian3
                mViewModel.agentAuth.school_pic_2 = auth.zhaopian4

                // No `absolutePath` argument here, so each saved reference goes through
                // `toImageUrl` before loading.
                loadImage(auth.zhaopian1, mIvAgentCover1, mTvSubmit.isEnabled)
                loadImage(auth.zhaopian2, mIvAgentCover2, mTvSubmit.isEnabled)
                loadImage(auth.zhaopian3, mIvAgentCover3, mTvSubmit.isEnabled)
                loadImage(auth.zhaopian4, mIvAgentCover4, mTvSubmit.isEnabled)

            }
            "0" -> {
                mRbTeacher.isChecked = true
                if (auth.status == "1") {
                    mRbAgent.visibility = View.GONE
                }
                mEtTeacherName.setText(auth.name)
                mEtTeacherName.isEnabled = mTvSubmit.isEnabled
                mEtTeacherId.setText(auth.id_code)
                mEtTeacherId.isEnabled = mTvSubmit.isEnabled
                mEtTeacherNum.setText(auth.other_code)
                mEtTeacherNum.isEnabled = mTvSubmit.isEnabled
                mTvTeacherGoodAt.text = auth.good_at
                mTvTeacherGoodAt.isEnabled = mTvSubmit.isEnabled
                mEtTeacherIntro.setText(auth.jieshao)
                mEtTeacherIntro.isEnabled = mTvSubmit.isEnabled
                mTvTeacherGoodAt.text = auth.good_at
                mTvTeacherGoodAt.isEnabled = mTvSubmit.isEnabled

                // Same copy as the agency side, but the last two images go into the honor fields
                // instead of the school fields.
                mViewModel.teacherAuth.card_pic = auth.zhaopian1
                mViewModel.teacherAuth.card_pic_2 = auth.zhaopian2
                mViewModel.teacherAuth.honor_pic = auth.zhaopian3
                mViewModel.teacherAuth.honor_pic_2 = auth.zhaopian4

                loadImage(auth.zhaopian1, mIvTeacher1, mTvSubmit.isEnabled)
                loadImage(auth.zhaopian2, mIvTeacher2, mTvSubmit.isEnabled)
                loadImage(auth.zhaopian3, mIvTeacher3, mTvSubmit.isEnabled)
                loadImage(auth.zhaopian4, mIvTeacher4, mTvSubmit.isEnabled)
            }
        }
    }

    /**
     * With `absolutePath` false the string is trimmed and expanded by `toImageUrl`. With true, as
     * in picker results, the local path is loaded as given. The view shows a placeholder while
     * loading and a failure drawable on error. `getContext()!!` throws if the fragment is
     * detached.
     */
    private fun loadImage(imageUrl: String, target: ImageView, enable: Boolean = true, absolutePath: Boolean = false) {
        var imageUrl = imageUrl
        // 非本地路径需要转换为完整的图片地址
        if (!absolutePath) {
            imageUrl = imageUrl.trim().toImageUrl()
        }
        Timber.d("loadImage() with imageUrl = [$imageUrl]")
        ImageLoader.with(getContext()!!)
            .load(imageUrl)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_add_image_failed)
                    .centerCrop()
            )
            .into(target)
        // A disabled image view does not deliver clicks, so its picker subscription in `initData`
        // will not open the gallery. The default of true re-enables it.
        target.isEnabled = enable
    }

    /**
     * The three checks are independent, not else-if. One state can show loading or empty and still
     * apply a `uiEvent`, so Idle's `showContent` wins over an earlier `showLoading` in the same
     * state.
     */
    private fun onNewState(state: SettleAuthViewState) {
        Timber.d("onNewState() with state = [$state]")

        if (state.isLoading) {
            mStateView.showLoading()
        }

        if (state.throwable != null) {
            // Any non-null throwable switches the state view to empty. There is no separate error
            // screen here.
            mStateView.showEmpty()
        }

        state.uiEvent?.let {
            when (it) {
                is UploadState.Idle -> {
                    mStateView.showContent()
                    populateForm()
                }
                is UploadState.UpdateAgentGoodAt -> {
                    // The label is set from the event rather than directly in the dialog callback.
                    // Submit reads this label text as `good_at_cate`.
                    mTvAgentGoodAt.text = it.content
                }
                is UploadState.UpdateTeacherGoodAt -> {
                    mTvTeacherGoodAt.text = it.content
                }
                is UploadState.Loading -> {
                    // Loading and Reset pair up on the same HUD. Success and error also dismiss
                    // it, so a show is followed by one of those events.
                    mLoadingView.show()
                }
                is UploadState.Reset -> {
                    mLoadingView.dismiss()
                }
                is UploadState.InfoUploadSuccess -> {
                    mLoadingView.dismiss()
                    Toast.makeText(BaseApplication.instance, it.msg, Toast.LENGTH_SHORT).show()
                }
                is UploadState.InfoUploadError -> {
                    mLoadingView.dismiss()
                    // `ApiError.ErrorText` supplies its own text. Any other error falls back to
                    // `localizedMessage`, which may be null and then prints as "null".
                    if (it.error is ApiError.ErrorText) {
                        Toast.makeText(BaseApplication.instance, "申请失败：${it.error.text}", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            BaseApplication.instance,
                            "申请失败：${it.error.localizedMessage}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Checks fields in form order and stops at the first empty one with a toast. Each field that
     * passes is written into `agentAuth` immediately. For example, a filled name and empty brief
     * store the name, toast, and return. The good-at label is copied without any check.
     */
    private fun submitAgentForm() {
        if (mEtAgentName.text.isNullOrEmpty()) {
            Toast.makeText(BaseApplication.instance, "请输入机构名称", Toast.LENGTH_SHORT).show()
            return
        } else {
            mViewModel.agentAuth.name = mEtAgentName.text.toString()
        }
        if (mEtAgentBrief.text.isNullOrEmpty()) {
            Toast.makeText(BaseApplication.instance, "请输入学校简称", Toast.LENGTH_SHORT).show()
            return
        } else {
            mViewModel.agentAuth.alias_name = mEtAgentBrief.text.toString()
        }
        if (mEtAgentUnionCode.text.isNullOrEmpty()) {
            Toast.makeText(BaseApplication.instance, "请输入统一编码", Toast.LENGTH_SHORT).show()
            return
        } else {
            mViewModel.agentAuth.code = mEtAgentUnionCode.text.toString()
        }
        if (mEtAgentLicence.text.isNullOrEmpty()) {
            Toast.makeText(BaseApplication.instance, "请输入办学许可证", Toast.LENGTH_SHORT).show()
            return
        } else {
            mViewModel.agentAuth.licence_code = mEtAgentLicence.text.toString()
        }
        if (mEtAgentAddr.text.isNullOrEmpty()) {
            Toast.makeText(BaseApplication.instance, "请输入机构位置", Toast.LENGTH_SHORT).show()
            return
        } else {
            mViewModel.agentAuth.location = mEtAgentAddr.text.toString()
        }
        mViewModel.agentAuth.good_at_cate = mTvAgentGoodAt.text.toString()
        if (mEtAgentIntro.text.isNullOrEmpty()) {
            Toast.makeText(BaseApplication.instance, "请输入简介信息", Toast.LENGTH_SHORT).show()
            return
        } else {
            mViewModel.agentAuth.desc = mEtAgentIntro.text.toString()
        }
        // Images are required in pairs: both card images, then both school images. The saved
        // references from `populateForm` count as present.
        if (mViewModel.agentAuth.card_pic.isEmpty() || mViewModel.agentAuth.card_pic_2.isEmpty()) {
            Toast.makeText(BaseApplication.instance, "请上传营业执照", Toast.LENGTH_SHORT).show()
            return
        }
        if (mViewModel.agentAuth.school_pic.isEmpty() || mViewModel.agentAuth.school_pic_2.isEmpty()) {
            Toast.makeText(BaseApplication.instance, "请上传学校照片", Toast.LENGTH_SHORT).show()
            return
        }

        // Reaches the view model only when every check passes. It starts with the same 21 used as
        // the first agency picker code and passes the first card image.
        mViewModel.uploadPicture(21, mViewModel.agentAuth.card_pic)
    }

    /**
     * Same ordered, stop-at-first-gap validation as the agency form, writing into `teacherAuth`
     * and ending with code 11 and the first card image.
     */
    private fun submitTeacherForm() {
        if (mEtTeacherName.text.isNullOrEmpty()) {
            Toast.makeText(BaseApplication.instance, "请输入姓名", Toast.LENGTH_SHORT).show()
            return
        } else {
            mViewModel.teacherAuth.name = mEtTeacherName.text.toString()
        }
        if (mEtTeacherId.text.isNullOrEmpty()) {
            Toast.makeText(BaseApplication.instance, "请输入身份证号码", Toast.LENGTH_SHORT).show()
            return
        } else {
            mViewModel.teacherAuth.card_number = mEtTeacherId.text.toString()
        }
        if (mEtTeacherNum.text.isNullOrEmpty()) {
            Toast.makeText(BaseApplication.instance, "请输入教师证号", Toast.LENGTH_SHORT).show()
            return
        } else {
            mViewModel.teacherAuth.teacher_number = mEtTeacherNum.text.toString()
        }
        mViewModel.teacherAuth.good_at_cate = mTvTeacherGoodAt.text.toString()
        if (mEtTeacherIntro.text.isNullOrEmpty()) {
            Toast.makeText(BaseApplication.instance, "请输入简介信息", Toast.LENGTH_SHORT).show()
            return
        } else {
            mViewModel.teacherAuth.desc = mEtTeacherIntro.text.toString()
        }
        // Both card images, then both honor images, must be non-empty. Server references set in
        // `populateForm` satisfy this as well as picked paths.
        if (mViewModel.teacherAuth.card_pic.isEmpty() || mViewModel.teacherAuth.card_pic_2.isEmpty()) {
            Toast.makeText(BaseApplication.instance, "请上传身份证或资格证", Toast.LENGTH_SHORT).show()
            return
        }
        if (mViewModel.teacherAuth.honor_pic.isEmpty() || mViewModel.teacherAuth.honor_pic_2.isEmpty()) {
            Toast.makeText(BaseApplication.instance, "请上传毕业证或荣誉证书", Toast.LENGTH_SHORT).show()
            return
        }

        mViewModel.uploadPicture(11, mViewModel.teacherAuth.card_pic)
    }

    /**
     * Opens a single-select image gallery with a camera button, with cropping and compression off.
     * `requestCode` comes back in `onActivityResult`, which uses it to decide which image slot
     * receives the file.
     */
    private fun openImagePicker(requestCode: Int) {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideImageEngine.getInstance())
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.SINGLE)// 单选
            .isSingleDirectReturn(false)
            .previewImage(true)// 预览图片
            .isCamera(true)// 是否显示拍照按钮
            .enableCrop(false)// 是否裁剪
            .hideBottomControls(true)
            .circleDimmedLayer(true)
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
            .showCropFrame(false)// 是否显示裁剪矩形边框
            .showCropGrid(false)// 是否显示裁剪矩形网格
            .compress(false)// 是否压缩
            .minimumCompressSize(100)
            .forResult(requestCode)
    }

    /**
     * Subscribes to view state on the UI scheduler, tied to `scopeProvider` so it is disposed with
     * the fragment scope. Then wires the role toggle, good-at dialogs, submit and the eight image
     * slots.
     */
    override fun initData() {
        super.initData()

        mViewModel.observeViewState()
            .observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe(::onNewState)

        // Only switches which container is visible. Values typed in the hidden mode stay in its
        // fields.
        mRgUserRole.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.mRbAgent -> {
                    mTeacherContainer.visibility = View.GONE
                    mAgentContainer.visibility = View.VISIBLE
                }
                R.id.mRbTeacher -> {
                    mTeacherContainer.visibility = View.VISIBLE
                    mAgentContainer.visibility = View.GONE
                }
            }
        }

        mTvAgentGoodAt.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                // Lists the `auth_good_at` array. The pick goes through the view model and comes
                // back as an `UpdateAgentGoodAt` event rather than setting the label here.
                val dialog = MaterialDialog(this.context!!)
                dialog.listItems(R.array.auth_good_at) { _, _, text ->
                    mViewModel.setAgentGoodAtCate(text.toString())
                }.show()
            }

        mTvTeacherGoodAt.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                val dialog = MaterialDialog(this.context!!)
                dialog.listItems(R.array.auth_good_at) { _, _, text ->
                    mViewModel.setTeacherGoodAtCate(text.toString())
                }.show()
            }

        mTvSubmit.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                // Submit acts on whichever radio is checked. If neither is checked, nothing
                // happens.
                when (mRgUserRole.checkedRadioButtonId) {
                    R.id.mRbAgent -> {
                        submitAgentForm()
                    }
                    R.id.mRbTeacher -> {
                        submitTeacherForm()
                    }
                }
            }


        // Teacher slots use codes 11 to 14 and agency slots 21 to 24. These must match the ranges
        // and branches in `onActivityResult` and the code passed to `uploadPicture`.
        mIvTeacher1.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                openImagePicker(11)
            }
        mIvTeacher2.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                openImagePicker(12)
            }
        mIvTeacher3.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                openImagePicker(13)
            }
        mIvTeacher4.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                openImagePicker(14)
            }

        mIvAgentCover1.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                openImagePicker(21)
            }
        mIvAgentCover2.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                openImagePicker(22)
            }
        mIvAgentCover3.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                openImagePicker(23)
            }
        mIvAgentCover4.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                openImagePicker(24)
            }
    }

    override fun initListener() {
        super.initListener()
        // Starts loading the saved authentication. The outcome arrives through the `onNewState`
        // observer rather than as a return value.
        mViewModel.loadAuthInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and request codes outside the two ranges are ignored, so the slot keeps
        // its previous image and value.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                in 11..14, in 21..24 -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // An empty result list changes nothing. Otherwise only the first media item is
                    // used, matching the single-select picker.
                    if (selectList.isNotEmpty()) {
                        val media = selectList.first()
                        // Android Q 取 androidQToPath，否则裁剪并压缩时取压缩路径
                        val path: String
                        // On Android Q and later the path is always `androidQToPath`. Below Q, a
                        // cropped item uses its compressed path if compressed, else its crop path;
                        // otherwise it uses the original path. For example, on API 28 with `isCut`
                        // true and `isCompressed` false the result is `cutPath`.
                        path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            media.androidQToPath
                        } else {
                            if (media.isCut) {
                                if (media.isCompressed) media.compressPath else media.cutPath
                            } else {
                                media.path
                            }
                        }
                        Timber.d("原图---->${media.path}")
                        Timber.d("压缩---->${media.compressPath}, isCompressed = ${media.isCompressed}")
                        Timber.d("裁剪---->${media.cutPath}, isCut = ${media.isCut}")
                        Timber.d("Android Q 特有Path---->${media.androidQToPath}")
                        Timber.e("选择后的图片路径为: $path")
                        // Each code previews the local file with `absolutePath` true, skipping
                        // `toImageUrl`, and replaces the matching field in `teacherAuth` or
                        // `agentAuth`. The default `enable` of true leaves the slot clickable.
                        when (requestCode) {
                            11 -> {
                                loadImage(path, mIvTeacher1, absolutePath = true)
                                mViewModel.teacherAuth.card_pic = path
                            }
                            12 -> {
                                loadImage(path, mIvTeacher2, absolutePath = true)
                                mViewModel.teacherAuth.card_pic_2 = path
                            }
                            13 -> {
                                loadImage(path, mIvTeacher3, absolutePath = true)
                                mViewModel.teacherAuth.honor_pic = path
                            }
                            14 -> {
                                loadImage(path, mIvTeacher4, absolutePath = true)
                                mViewModel.teacherAuth.honor_pic_2 = path
                            }

                            21 -> {
                                loadImage(path, mIvAgentCover1, absolutePath = true)
                                mViewModel.agentAuth.card_pic = path
                            }
                            22 -> {
                                loadImage(path, mIvAgentCover2, absolutePath = true)
                                mViewModel.agentAuth.card_pic_2 = path
                            }
                            23 -> {
                                loadImage(path, mIvAgentCover3, absolutePath = true)
                                mViewModel.agentAuth.school_pic = path
                            }
                            24 -> {
                                loadImage(path, mIvAgentCover4, absolutePath = true)
                                mViewModel.agentAuth.school_pic_2 = path
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only calls super, so nothing extra is released here. Rx subscriptions end through
     * `scopeProvider`.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
