/*
 * Renders a shareable class card and shares it as an image. initListener fills the user-specific
 * parts (QR code, avatar and student line) and hands the ClassShareInfoBean from the arguments to
 * ShareViewModel. The view model's states arrive in onNewState on the UI scheduler. A loading
 * state shows the StateView spinner, an error shows its message in a toast and shows retry, and a
 * RequestDataSuccess event fills the circle, company and group texts and loads one random cover.
 * Tapping share draws the mLlShareContent layout into a bitmap and passes it to WeChatShare.
 */
package com.symelia.video.ui.mine.classes.share

import app.core.RxSchedulers
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.ui.dpToPxInt
import app.rx.throttledClicks
import app.fragment.TemplateLazyFragment
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import net.glxn.qrgen.android.QRCode
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.github.nukc.stateview.StateView
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.account.UserSession
import com.symelia.video.account.WeChatShare
import com.symelia.video.model.bean.ClassShareInfoBean
import com.uber.autodispose.AutoDispose
import net.soulwolf.widget.ratiolayout.widget.RatioImageView
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.util.Random

/**
 * @Description: 班级分享
 */
class ClassShareFragment : TemplateLazyFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_class_share

    // 继承上级容器并导入本页模块
    override val kodein: Kodein = Kodein.lazy {
        // Bindings not declared in classShareModule are resolved from parentKodein.
        extend(parentKodein)
        import(classShareModule)
    }

    private val mViewModel: ShareViewModel by instance()

    private val mLoadingView: KProgressHUD by instance()
    private val mLoginManager: WeChatShare by instance()

    override fun initData() {
        super.initData()
        // Both subscriptions are disposed when the scope of scopeProvider ends.
        mViewModel.observeViewStates()
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(::onNewState)
        // Clicks are throttled and then handled on the UI thread, because shareBitmap draws views.
        requireView().findViewById<TextView>(R.id.mTvShare)
            .throttledClicks()
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { shareBitmap() }
    }

    override fun initListener() {
        super.initListener()

        // When no user info is present, the Kotlin string template inserts the text null as uid,
        // so the QR code is still generated.
        val baseCodeUrl = "http://www.share-app.example/h5/h5/shareWechat?uid=${UserSession.getUserInfo()?.id}"
        // 设置二维码
        requireView().findViewById<ImageView>(R.id.mIvQrCode)
            .setImageBitmap(QRCode.from(baseCodeUrl).bitmap())
        // 设置头像
        ImageLoader.with(requireContext()).load(UserSession.getUserInfo()?.avatar_url?.toImageUrl())
            .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_avatar).centerCrop().circleCrop())
            .into(requireView().findViewById<ImageView>(R.id.mIvAvatar))
        // 设置学生信息
        requireView().findViewById<TextView>(R.id.mTvTemplate)
            .text = getString(R.string.class_share_student_info, UserSession.getUserInfo()?.nickname)
        // also runs even when the argument is missing, so updateShareInfo can receive null.
        arguments?.getParcelable<ClassShareInfoBean>("key_page_params")
            .also { mViewModel.updateShareInfo(it) }
    }

    private fun shareBitmap() {
        // Captures whatever the layout currently shows, including any fields that onNewState has
        // not filled yet.
        val bitmap: Bitmap = QMUIDrawableHelper.createBitmapFromView(requireView().findViewById<View>(R.id.mLlShareContent) as LinearLayout)
        mLoginManager.shareImage(true, bitmap)
    }

    private fun onNewState(state: ClassShareViewState) {
        // The three parts of a state are checked independently, so a single state can both show
        // loading and show retry. The last call made on mStateView decides what it displays.
        if (state.isLoading) {
            requireView().findViewById<StateView>(R.id.mStateView).showLoading()
        }
        if (state.throwable != null) {
            Timber.tag("ClassShareFragment").e(state.throwable)
            // A null or empty message gives no toast, but retry is still shown.
            state.throwable.localizedMessage.run {
                if (!isNullOrEmpty())
                    Toast.makeText(BaseApplication.getInstance(), this, Toast.LENGTH_SHORT).show()
            }
            requireView().findViewById<StateView>(R.id.mStateView).showRetry()
        }
        // Only RequestDataSuccess events are handled. Any other event type passes through the when
        // without effect.
        state.uiEvent?.run {
            when (this) {
                is RequestState.RequestDataSuccess -> {
                    val data = this.data
                    val circleInfo = data.circleInfo
                    val companyInfo = data.company_info
                    val groupInfo = data.group_info
                    requireView().findViewById<StateView>(R.id.mStateView).showContent()
                    requireView().findViewById<TextView>(R.id.mTvFeatureContent).apply {
                        text = circleInfo.tese
                    }
                    requireView().findViewById<TextView>(R.id.mTvCourseContent).apply {
                        text = circleInfo.description
                    }
                    requireView().findViewById<TextView>(R.id.mTvAddressContent).apply {
                        // Missing company info shows a fixed placeholder text for both the address
                        // and the introduction.
                        text = companyInfo?.address ?: "暂无"
                    }
                    requireView().findViewById<TextView>(R.id.mTvIntroContent).apply {
                        text = companyInfo?.jieshao ?: "暂无"
                    }
                    // The contact lines keep their layout visibility unless the matching info
                    // exists. Nothing in this code hides them again.
                    if (companyInfo != null) {
                        requireView().findViewById<TextView>(R.id.mBottomLine2).apply {
                            visibility = View.VISIBLE
                            text = getString(R.string.class_share_charge_man_contact, companyInfo.phone)
                        }
                    }
                    if (groupInfo != null) {
                        requireView().findViewById<TextView>(R.id.mBottomLine3).apply {
                            visibility = View.VISIBLE
                            text = getString(R.string.class_share_head_man_contact, groupInfo.phone)
                        }
                    }

                    val coverList = mutableListOf<String>()
                    // thumb is a comma-separated list, and empty pieces are skipped. For example,
                    // "a.jpg,,b.jpg" gives two covers.
                    circleInfo.thumb?.split(",")?.run {
                        this.forEach {
                            if (it.isNotEmpty()) {
                                coverList.add(it.toImageUrl())
                                Timber.d("cover.toImageUrl = [${it.toImageUrl()}]")
                            }
                        }
                    }
                    // nextInt(size) returns an index from 0 up to size minus 1, for example 0 or 1
                    // for two covers. The value -1 marks that there are no covers, which skips
                    // loading and leaves the cover view as it is.
                    val coverIndex = if (coverList.isEmpty()) -1 else Random().nextInt(coverList.size)
                    Timber.d("coverIndex = [$coverIndex]")
                    if (coverIndex >= 0) {
                        // Center crop runs before the 8 dp rounded corners, so the corners are
                        // applied to the cropped image.
                        ImageLoader.with(requireContext())
                            .load(coverList[coverIndex])
                            .apply(
                                RequestOptions.bitmapTransform(
                                    MultiTransformation(
                                        CenterCrop(),
                                        RoundedCornersTransformation(8.dpToPxInt(), 0)
                                    )
                                ).placeholder(R.drawable.shape_bg_image_view_corner_8)
                            )
                            .into(requireView().findViewById<RatioImageView>(R.id.mIvCover))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Stores data under the same key that initListener reads back.
         */
        fun newInstance(data: ClassShareInfoBean) = ClassShareFragment().apply {
            arguments = Bundle().also {
                it.putParcelable("key_page_params", data)
            }
        }
    }
}
