/*
 * Shows one IntegrationItem passed in the fragment arguments and lets the user apply for it, chat
 * with its owner, or share a screenshot of it. initView reads the item from the "item_data"
 * argument, stores it on the view model and fills the views. bindItem then asks the view model for
 * company info. initData subscribes to the view model's state stream, whose states drive the
 * loading HUD, toasts and the QR code image, and wires the three buttons. The view model is the
 * shared state: the apply and contact buttons act on the item stored there.
 */
package com.symelia.video.integration.detail

import com.uber.autodispose.autoDispose
import app.core.RxSchedulers
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.android.architecture.image.GlideApp
import app.fragment.TemplateLazyFragment
import androidx.core.view.drawToBitmap
import app.rx.throttledClicks
import com.bumptech.glide.request.RequestOptions
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.account.WeChatShare
import com.symelia.video.model.bean.IntegrationItem
import com.symelia.video.ui.message.chat.ChatActivity
import com.uber.autodispose.autoDisposable
import kotlinx.android.synthetic.main.fragment_integration_detail.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IntegrationDetailFragment : TemplateLazyFragment() {
    companion object {
        /**
         * The bundle is attached unchanged, and initView reads the same "item_data" key; a null
         * bundle leaves the page unbound.
         */
        fun newInstance(arguments: Bundle?): IntegrationDetailFragment {
            return IntegrationDetailFragment().apply {
                Timber.d("bundle -> ${arguments?.getParcelable<IntegrationItem>("item_data")}")
                setArguments(arguments)
            }
        }
    }


    /**
     * The pattern ends with a quoted-free literal suffix, so output looks like "2020-01-01
     * 08:00:00 发布".
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss 发布", Locale.CHINA)

    override fun getLayoutId(): Int = R.layout.fragment_integration_detail

    // 继承父级依赖并导入本页模块
    override val kodein: Kodein = Kodein.lazy {
        // The three instance() properties below resolve from this container on first access, so
        // lookups happen lazily.
        extend(parentKodein)
        import(detailModule)
    }

    private val mViewModel: IntegrationDetailViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()
    private val mLoginManager: WeChatShare by instance()

    /**
     * 截屏分享
     * */
    private fun shareScreenshot() {
        // drawToBitmap throws IllegalStateException if mLlContent has not been laid out yet.
        val bitmap = mLlContent.drawToBitmap()

        mLoginManager.shareImage(true, bitmap)
    }

    /**
     * Branches are independent, so one state can show the HUD and then toast both an error and an
     * event. The error toast ignores the throwable's message.
     */
    private fun onNewState(state: IntegrationDetailViewState) {
        Timber.d("onNewState -> state = [${state}]")
        if (state.isLoading) {
            mLoadingView.show()
        }
        state.throwable?.let {
            mLoadingView.dismiss()
            Toast.makeText(BaseApplication.getInstance(), "提交失败", Toast.LENGTH_SHORT).show()
        }
        state.uiEvent?.let { event ->
            when (event) {
                is UiEvent.DataLoadSuccess -> {
                    mLoadingView.dismiss()
                    Toast.makeText(
                        BaseApplication.getInstance(),
                        event.msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                is UiEvent.QRCodeLoadSuccess -> {
                    // event.url is appended directly after "public", so it needs a leading slash:
                    // "/q.png" gives base + "xwl_ht/public/q.png". context!! throws if the
                    // fragment is detached.
                    GlideApp.with(context!!)
                        .load((System.getProperty("symelia.backend.url") ?: "https://www.video-host.example/") + "xwl_ht/public${event.url}")
                        .apply(RequestOptions().placeholder(R.drawable.shape_bg_image_view_corner_8).centerCrop())
                        .into(mIvQRCode)
                }

                is UiEvent.QRCodeLoadError -> {
                    // Unlike the other branches, this one leaves the loading HUD showing if it was
                    // shown.
                    Toast.makeText(
                        BaseApplication.getInstance(),
                        "小程序二维码获取失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun bindItem(item: IntegrationItem) {
        GlideApp.with(context!!)
            .load(item.c_thumb.toImageUrl())
            .apply(RequestOptions().placeholder(R.drawable.ic_placeholder).centerCrop())
            .into(mIvThumb)
        // String templates print null address parts as "null".
        mTvLocation.text =
            "位于：${item.c_addr_sheng}-${item.c_addr_shi}-${item.c_addr_qu}"
        mTvPrice.text = "价格：${item.c_price}万元"
        mTvArea.text = "面积：${item.c_area}平方米"
        // 描述信息
        mTvDesc.text = item.c_desc
        // 警示提示
        if (!item.sell_company_warinfo.isNullOrEmpty()) {
            mBtnWarning.visibility = View.VISIBLE
            mBtnWarning.text = item.sell_company_warinfo.toString()
        } else {
            mBtnWarning.visibility = View.GONE
        }
        // 日期
        mTvPublishDate.text =
            dateFormat.format(Date(item.add_time * 1000L))
        // 联系信息
        if (item.phone.isNullOrEmpty()) {
            mBottomLine2.visibility = View.GONE
        } else {
            mBottomLine2.visibility = View.VISIBLE
            mBottomLine2.text = getString(R.string.integration_share_contact_number, item.phone)
        }

        // The result of this call is delivered later through onNewState, not returned here.
        mViewModel.loadCompanyInfo(item.id)
    }

    override fun initData() {
        super.initData()
        // States are moved to the UI thread because onNewState updates views; the subscription
        // ends with scopeProvider.
        mViewModel.getViewStates()
            .observeOn(RxSchedulers.ui)
            .autoDispose(scopeProvider)
            .subscribe(::onNewState)

        mBtnApply
            .throttledClicks()
            .autoDispose(scopeProvider)
            .subscribe {
                // Submission feedback (loading, error or success message) comes back only through
                // the state stream.
                mViewModel.postIntegration()
            }

        mBtnContact
            .throttledClicks()
            .autoDispose(scopeProvider)
            .subscribe {
                // activity!! throws if detached; uid and c_name are null when initView found no
                // item.
                ChatActivity.start(
                    activity!!,
                    mViewModel.integrationItem?.uid,
                    mViewModel.integrationItem?.c_name
                )
            }

        mBtnShare
            .throttledClicks()
            .autoDispose(scopeProvider)
            .subscribe {
                shareScreenshot()
            }
    }

    override fun initView() {
        super.initView()
        // If the argument is missing, nothing is bound and loadCompanyInfo is never called.
        arguments?.getParcelable<IntegrationItem>("item_data")?.let { item ->
            mViewModel.integrationItem = item
            bindItem(item)
        }
    }

    override fun initListener() {
        // Adds nothing beyond the base behaviour; all listeners are wired in initData.
        super.initListener()
    }
}
