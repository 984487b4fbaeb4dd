/*
 * Lets the user edit a profile (avatar, nickname, gender, area, phone, WeChat ID and intro) and
 * save it through ProfileEditViewModel. Click handlers open dialogs, a province–city picker, the
 * picture selector or another activity. Their results go into the view model through
 * updateProfile, or by writing straight to userProfileReq. The view model's viewState stream is
 * observed on the UI scheduler and drawn by onNewState, which also maps errors to toasts and runs
 * follow-up actions for two session error types. initData asks for the current profile so the
 * fields get filled.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.ui.profile

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.core.RxSchedulers
import app.rx.throttledClicks
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.android.architecture.base.view.activity.BaseActivity
import com.android.architecture.image.ImageLoader
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.blankj.rxbus.RxBus
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.common.toImageUrl
import com.symelia.video.error.ApiError
import com.symelia.video.error.SessionError
import com.symelia.video.ui.mine.phone.BindPhoneActivity
import com.symelia.video.widget.GlideImageEngine
import com.uber.autodispose.autoDisposable
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import retrofit2.HttpException
import timber.log.Timber

class ProfileEditActivity : BaseActivity() {

    companion object {

        fun start(activity: FragmentActivity): FragmentActivity =
            activity.apply { startActivity(Intent(this, ProfileEditActivity::class.java)) }
    }

    override val layoutId: Int = R.layout.activity_profile_edit

    /**
     * The graph is built on first access: it extends parentKodein and imports profileEditModule,
     * which supplies the view model and loading HUD injected below.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(profileEditModule)
    }

    /**
     * Holds userProfileReq, the request object that every edit in this screen mutates before
     * saveProfile sends it.
     */
    private val mViewModel: ProfileEditViewModel by instance()

    private val mLoadingView: KProgressHUD by instance()

    /**
     * Draws one state in a fixed order: loading HUD, then any error, then the profile fields, then
     * the area picker when picker data is present.
     */
    private fun onNewState(state: ProfileEditViewState) {
        if (state.isLoading) mLoadingView.show() else mLoadingView.dismiss()
        // The message is null for an HttpException whose code is not 401, so for example a 500
        // shows no toast, while a 401 shows tips_network_response_401.
        state.throwable?.let { throwable ->
            val message = when (throwable) {
                is SessionError.SessionExpired -> resources.getString(R.string.tips_update_user_profile_success)
                is ApiError.ResponseError -> throwable.errorMsg
                is HttpException -> if (throwable.code() == 401)
                    resources.getString(R.string.tips_network_response_401)
                else null
                is ApiError.IntroTooLong -> "个人简介长度不超过200字"
                else -> throwable.localizedMessage
            }
            message?.let {
                Toast.makeText(BaseApplication.instance, it, Toast.LENGTH_SHORT).show()
            }
            // Runs after the toast. SessionExpired posts the current user info on RxBus and closes
            // the screen. CustomError deletes the selector's cached images, clears avatarPath and
            // saves again, so that save goes ahead without the new avatar.
            when (throwable) {
                is SessionError.SessionExpired -> {
                    RxBus.getDefault().post(UserSession.getUserInfo())
                    finish()
                }
                is SessionError.CustomError -> {
                    PictureFileUtils.deleteCacheDirFile(this, PictureConfig.TYPE_IMAGE)
                    mViewModel.updateProfile(avatarPath = null)
                    mViewModel.saveProfile()
                }
            }
        }
        // run makes the request's fields the receiver, so nickname, sex and the rest below are
        // read from userProfileReq.
        state.userProfileReq?.run {
            findViewById<TextView>(R.id.mTvUserName).text = nickname
            // Sex code 1 is male, 2 is female and any other value shows unselected; the gender
            // dialog uses the same codes in reverse.
            findViewById<TextView>(R.id.mTvUserGender).text = resources.getString(
                when (sex) {
                    1 -> R.string.text_word_gender_male
                    2 -> R.string.text_word_gender_female
                    else -> R.string.text_word_unselected
                }
            )
            // Shows unselected only when both parts are blank; if just one is blank, the
            // placeholder is still formatted with an empty part.
            findViewById<TextView>(R.id.mTvUserArea).text = if (province.isBlank() && city.isBlank())
                resources.getString(R.string.text_word_unselected)
            else resources.getString(R.string.placeholder_province_city, province, city)
            findViewById<TextView>(R.id.mTvUserPhone).text = if (phone.isBlank())
                resources.getString(R.string.text_word_unfilled)
            else phone
            findViewById<TextView>(R.id.mTvUserWechat).text = if (wechat.isBlank())
                resources.getString(R.string.text_word_unfilled)
            else wechat
            // A local avatar_path set by the picture selector wins over the remote avatar_url,
            // which is first turned into a full URL by toImageUrl.
            ImageLoader.with(this@ProfileEditActivity)
                .load(if (avatar_path.isBlank()) avatar_url.toImageUrl() else avatar_path)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_placeholder_avatar)
                        .circleCrop()
                )
                .into(findViewById<ImageView>(R.id.mIvUserAvatar))
            // setText fires the TextWatcher added in initListener, which writes the same text back
            // into personal_intro.
            findViewById<EditText>(R.id.mEtPersonalEditIntro).setText(personal_intro)
        }
        // The picker callback guards against empty lists: with no provinces the name is empty, and
        // a province with no cities gives an empty city. For example provinceIndex 2 and cityIndex
        // 0 read cities[2][0].
        state.provincePickerData?.let { data ->
            OptionsPickerBuilder(this) { provinceIndex, cityIndex, _, _ ->
                val provinceName = if (data.provinces.isNotEmpty()) data.provinces[provinceIndex] else ""
                val cityName =
                    if (data.cities.isNotEmpty() && data.cities[provinceIndex].isNotEmpty()) data.cities[provinceIndex][cityIndex] else ""
                mViewModel.updateProfile(
                    province = provinceName,
                    city = cityName
                )
            }
                .setTitleText(resources.getString(R.string.profile_dialog_set_area_title))
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setContentTextSize(20)
                .build<String>()
                .apply {
                    // Two linked levels: cities[i] is the list shown when provinces[i] is
                    // selected.
                    setPicker(data.provinces, data.cities)
                    show()
                }
        }
    }

    /**
     * Both this and openCamera return to CHOOSE_REQUEST, so onActivityResult handles camera and
     * gallery images the same way.
     */
    private fun openGallery() {
        /**
         * 打开图片选择, 系统相册
         */
        PictureSelector.create(this@ProfileEditActivity)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideImageEngine.getInstance())
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .isSingleDirectReturn(true)
            .previewImage(true)
            .isCamera(false)
            .enableCrop(true)
            .hideBottomControls(true)
            .circleDimmedLayer(true)
            .freeStyleCropEnabled(false)
            .showCropFrame(false)
            .showCropGrid(false)
            .compress(true)
            .minimumCompressSize(100)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Uses the same crop and compress settings as the gallery, without the grid and selection-mode
     * options, since the camera returns one shot.
     */
    private fun openCamera() {
        /**
         * 打开图片选择, 系统相机
         */
        PictureSelector.create(this@ProfileEditActivity)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideImageEngine.getInstance())
            .enableCrop(true)
            .hideBottomControls(true)
            .circleDimmedLayer(true)
            .freeStyleCropEnabled(false)
            .showCropFrame(false)
            .showCropGrid(false)
            .minimumCompressSize(100)
            .compress(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Every click subscription below, and the state subscription, is bound to scopeProvider, so
     * they end with that scope.
     */
    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.mIvBack)
            .throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                finish()
            }
        findViewById<EditText>(R.id.mEtPersonalEditIntro)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Writes the intro straight into userProfileReq on each change rather than through
                // updateProfile; its length is checked only when saving, where
                // ApiError.IntroTooLong shows the 200-character toast.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mViewModel.userProfileReq.personal_intro = s.toString()
                }
            })
        findViewById<TextView>(R.id.mTvFinish)
            .throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                // Sends whatever userProfileReq holds at this moment, including edits not yet
                // shown by a state.
                mViewModel.saveProfile()
            }
        findViewById<ImageView>(R.id.mIvUserAvatar)
            .throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                MaterialDialog(this).apply {
                    title(R.string.profile_item_title_avatar)
                    // The index follows the order of R.array.takePhoto: 0 opens the camera and 1
                    // opens the gallery.
                    listItems(R.array.takePhoto) { _, index, _ ->
                        when (index) {
                            0 -> openCamera()
                            1 -> openGallery()
                        }
                    }
                    // Ties the dialog to the activity lifecycle so it is dismissed when the
                    // activity is destroyed.
                    lifecycleOwner(this@ProfileEditActivity)
                    show()
                }
            }
        findViewById<TextView>(R.id.mTvUserName)
            .throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                MaterialDialog(this).apply {
                    title(R.string.profile_dialog_set_nickname_title)
                    // The callback runs only when the user confirms; prefill starts from the
                    // current request value.
                    input(
                        hintRes = R.string.profile_dialog_set_nickname_hint,
                        prefill = mViewModel.userProfileReq.nickname,
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    ) { _, text ->
                        mViewModel.updateProfile(nickname = text.toString())
                    }
                    positiveButton(R.string.text_word_confirm)
                    negativeButton(R.string.text_word_cancel)
                    lifecycleOwner(this@ProfileEditActivity)
                    show()
                }
            }
        findViewById<TextView>(R.id.mTvUserGender)
            .throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                // Turns the sex code into a list index: 1 gives 0, 2 gives 1, and anything else
                // gives -1 for no initial choice. The callback adds 1 back, so picking index 1
                // stores sex 2.
                val selectedIndex = when (mViewModel.userProfileReq.sex) {
                    1 -> 0
                    2 -> 1
                    else -> -1
                }
                MaterialDialog(this).apply {
                    title(R.string.profile_dialog_set_gender_title)
                    listItemsSingleChoice(
                        res = R.array.genders,
                        initialSelection = selectedIndex
                    ) { _, index, _ ->
                        mViewModel.updateProfile(sex = index + 1)
                    }
                    lifecycleOwner(this@ProfileEditActivity)
                    show()
                }
            }
        findViewById<TextView>(R.id.mTvUserArea)
            .throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                // Shows nothing by itself; the picker opens when a later state carries
                // provincePickerData.
                mViewModel.loadProvinceData()
            }
        findViewById<TextView>(R.id.mTvUserPhone)
            .throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                BindPhoneActivity.start(this)
            }
        findViewById<TextView>(R.id.mTvUserWechat)
            .throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                MaterialDialog(this).apply {
                    title(R.string.profile_dialog_set_wechat_title)
                    // Like the nickname dialog, it fills in the current value and saves the typed
                    // text only when the user confirms.
                    input(
                        hintRes = R.string.profile_dialog_set_wechat_hint,
                        prefill = mViewModel.userProfileReq.wechat,
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    ) { _, text ->
                        mViewModel.updateProfile(wechat = text.toString())
                    }
                    positiveButton(R.string.text_word_confirm)
                    negativeButton(R.string.text_word_cancel)
                    lifecycleOwner(this@ProfileEditActivity)
                    show()
                }
            }
        // onNewState touches views, so states are moved to RxSchedulers.ui before they are drawn.
        mViewModel
            .viewState
            .observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe(::onNewState)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // titleBar pads mTitleView below the status bar, and statusBarDarkFont(false) keeps the
        // status bar icons light.
        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .statusBarDarkFont(false)
            .init()
    }

    override fun initData() {
        super.initData()
        // Asks the view model to emit the profile it holds, which fills the fields through
        // onNewState.
        mViewModel.emitCurrentProfile()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled pick or bind leaves the profile unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // Single selection mode is used, so only the first item of the result list is
                    // taken.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.isNotEmpty()) {
                        val media: LocalMedia = selectList.first()
                        // From API 29 an uncropped image uses androidQToPath, or the original path
                        // when that is missing. Otherwise a compressed crop beats a plain crop,
                        // which beats the original path.
                        val path: String = if (Build.VERSION.SDK_INT >= 29 && !media.isCut) {
                            //Android Q 特有Path
                            media.androidQToPath ?: media.path
                        } else {
                            // For example, a cropped and compressed image gives compressPath,
                            // while a cropped image that was not compressed gives cutPath.
                            if (media.isCut) {
                                if (media.isCompressed) {
                                    //裁剪过
                                    media.compressPath
                                } else {
                                    media.cutPath
                                }
                            } else {
                                //没有裁剪
                                media.path
                            }
                        }
                        // Logs every candidate path next to the chosen one to show which branch
                        // picked it.
                        Timber.d("原图---->" + media.path)
                        Timber.d("压缩---->" + media.compressPath + ", isCompressed = " + media.isCompressed)
                        Timber.d("裁剪---->" + media.cutPath + ", isCut = " + media.isCut)
                        Timber.d("Android Q 特有Path---->" + media.androidQToPath)
                        Timber.i("选择后的图片路径为: $path")
                        // Once set, avatarPath is drawn in preference to avatar_url, and a
                        // CustomError clears it again.
                        mViewModel.updateProfile(avatarPath = path)
                    }
                }
                // Reads the "bind_phone" extra; getStringExtra can return null, and that null is
                // passed on as the phone. A missing result intent only shows a phone-binding
                // failure toast.
                200 -> {
                    if (data != null) {
                        val phone = data.getStringExtra("bind_phone")
                        mViewModel.updateProfile(phone = phone)
                    } else {
                        Toast.makeText(BaseApplication.instance, "手机号绑定失败", Toast.LENGTH_SHORT).show()
                    }
                }
                else -> Unit
            }
        }
    }
}
