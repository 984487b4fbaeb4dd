/*
 * Shows one hire posting passed in the fragment arguments and lets the user apply, open a chat or
 * share the card as an image. A child Kodein built from the parent plus hireDetailModule supplies
 * the view model and loading HUD. initView stores the parcelled AgentHireItem in the view model,
 * fills the views and requests the QR code. initData renders the view model's state stream on the
 * UI scheduler and wires the three buttons.
 */
package com.symelia.video.hire.detail

import app.core.RxSchedulers
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.android.architecture.image.GlideApp
import com.bumptech.glide.request.RequestOptions
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.WeChatShare
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.bean.AgentHireItem
import com.symelia.video.ui.message.chat.ChatActivity
import com.kaopiz.kprogresshud.KProgressHUD
import app.fragment.TemplateLazyFragment
import androidx.core.view.drawToBitmap
import app.rx.throttledClicks
import com.uber.autodispose.autoDispose
import kotlinx.android.synthetic.main.fragment_hire_detail.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 聘用大厅 详情 模块 View
 */
class HireDetailFragment : TemplateLazyFragment() {

    private val mLoginManager: WeChatShare by instance()

    private val lazyKodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(hireDetailModule)
    }

    /**
     * Resolved through the overridden kodein, so these bindings come from hireDetailModule or the
     * parent container.
     */
    private val mViewModel: HireDetailViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()

    /**
     * 继承父级 Kodein 并导入本页模块
     */
    override val kodein: Kodein
        get() = lazyKodein

    override fun getLayoutId(): Int {
        return R.layout.fragment_hire_detail
    }

    companion object {
        /**
         * The bundle becomes the arguments unchanged; a null bundle leaves arguments null, so
         * initView binds nothing.
         */
        fun newInstance(data: Bundle?): HireDetailFragment {
            val args: Bundle? = data
            val fragment = HireDetailFragment()
            Timber.d("bundle -> ${data?.getParcelable<AgentHireItem>("hire_item_data")}")
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        super.initView()
        // Missing or absent "hire_item_data" leaves every view unbound and starts no QR request.
        val hireData = arguments?.getParcelable<AgentHireItem>("hire_item_data")
        if (hireData != null) {
            // Set before binding because bindHireItem and the contact button read the item from
            // the view model.
            mViewModel.hireItem = hireData
            bindHireItem()
        }
    }

    override fun initListener() {
        super.initListener()
    }

    override fun initData() {
        super.initData()
        // onNewState touches views, so states are observed on the UI scheduler and disposed with
        // scopeProvider.
        mViewModel.observeViewState()
            .observeOn(RxSchedulers.ui)
            .autoDispose(scopeProvider)
            .subscribe(::onNewState)

        mBtnApply.throttledClicks().autoDispose(scopeProvider).subscribe {
            mViewModel.submitJob()
        }
        mBtnContact.throttledClicks().autoDispose(scopeProvider).subscribe {
            // Throws if the fragment is detached; both chat arguments are null when no item was
            // stored.
            ChatActivity.start(activity!!, mViewModel.hireItem?.company_id, mViewModel.hireItem?.abbreviation)
        }
        mBtnShare.throttledClicks().autoDispose(scopeProvider).subscribe {
            shareCard()
        }
    }


    /**
     * 绑定数据
     */
    private fun bindHireItem() {
        val hireData = mViewModel.hireItem ?: return
        val imgUrl = hireData.avatar_url.toImageUrl()
        GlideApp.with(context!!).load(imgUrl).apply(
            RequestOptions().placeholder(R.drawable.ic_placeholder_avatar).circleCrop()
        ).into(mIvAvatar)
        mTvAgentName.text = hireData.abbreviation
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        // pub_time is treated as seconds: 60 becomes Date(60000) ms, and the Long literal keeps
        // the product in Long arithmetic.
        mTvPublishDate.text = df.format(Date(hireData.pub_time * 1000L)) + "发布"
        mTvCourseName.text = hireData.kemu
        mTvSalary.text = hireData.money.toString() + "/月"
        mTvWorkAddress.text = hireData.address
        mTvEducation.text = hireData.xueli
        mTvExperience.text = hireData.work_express

        val labels = hireData.warn_tips
        // The warning button is shown only for a non-null, non-empty warn_tips and is removed from
        // layout otherwise.
        if (labels != null && labels.isNotEmpty()) {
            // 数据绑定
            val itemRoundBtn = mBtnWarning
            itemRoundBtn.visibility = View.VISIBLE
            itemRoundBtn.text = labels.toString()
        } else {
            mBtnWarning.visibility =
                View.GONE
        }
        mTvJobDesc.text = hireData.description
        // Runs after binding and is keyed by the item id; its outcome comes back as a
        // QRCodeLoadSuccess or QRCodeLoadError event.
        mViewModel.loadQrCode(hireData.id)
    }


    private fun onNewState(state: HireDetailViewState) {
        // Loading, error and the event are checked separately, so one state can show the HUD and
        // also toast.
        when {
            state.isLoading -> {
                mLoadingView.show()
            }
        }
        if (state.throwable != null) {
            mLoadingView.dismiss()
            Toast.makeText(BaseApplication.getInstance(), "投递失败", Toast.LENGTH_SHORT).show()
        }
        when (val uiEvent = state.uiEvent) {
            is UiEvent.DataLoadSuccess -> {
                mLoadingView.dismiss()
                Toast.makeText(BaseApplication.getInstance(), uiEvent.msg, Toast.LENGTH_SHORT).show()
            }
            is UiEvent.QRCodeLoadSuccess -> {
                // The returned url is a path appended to the QR host (the setting `symelia.backend.url`
                // points it at another server, as for MessageApi.getQrCode).
                var imgUrl: String = (System.getProperty("symelia.backend.url") ?: "https://www.hire-app.example/") +
                    "xwl_ht/public${uiEvent.url}"
                GlideApp.with(context!!).load(imgUrl).apply(
                    RequestOptions().placeholder(R.drawable.shape_bg_image_view_corner_8).centerCrop()
                ).into(mIvQRCode)
            }
            is UiEvent.QRCodeLoadError -> {
                Toast.makeText(BaseApplication.getInstance(), "小程序二维码获取失败", Toast.LENGTH_SHORT).show()
            }
            else -> Unit
        }

    }



    private fun shareCard() {
        // Captures the card as currently drawn; drawToBitmap throws if the view has not been laid
        // out.
        val shareImage = mLlShareCard.drawToBitmap()
        mLoginManager.shareImage(true, shareImage)
    }

    /**
     * View 被销毁
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
