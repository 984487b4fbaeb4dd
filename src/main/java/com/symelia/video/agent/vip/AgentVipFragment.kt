/*
 * Shows an agent's VIP status and lets them apply for it, with AgentVipViewModel supplying every
 * state. Status loads in initData and again on each visibility gain; onNewState maps each state to
 * loading, retry or content, and hands status data to renderStatus, which sets the description and
 * restyles the submit button per status code. A throttled submit tap calls applyVip, whose events
 * drive the progress HUD, an error toast, or, on success, either finishing the activity or a
 * bottom sheet leading to the VIP cart.
 */
package com.symelia.video.agent.vip

import android.content.res.ColorStateList
import android.text.TextUtils
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kaopiz.kprogresshud.KProgressHUD
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.WeChatShare
import com.symelia.video.model.bean.AgentVipStatusBean
import com.uber.autodispose.AutoDispose
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import app.core.AppSchedulers
import kotlinx.android.synthetic.main.fragment_agent_vip.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 代理会员
 */
class AgentVipFragment : TemplateLazyFragment() {
  override fun getLayoutId(): Int = layoutId

  /**
   * Reloads the status each time this is called with visible true, in addition to the load in initData().
   */
  override fun onVisibilityChanged(visible: Boolean) {
    super.onVisibilityChanged(visible)

    if (visible) {
      mViewModel.loadVipStatus()
    }
  }

  override fun initListener() {
    super.initListener()

    // State updates are moved to the main thread before they touch views, and both subscriptions
    // end with the fragment's scope through AutoDispose.
    mViewModel.observeViewState()
      .observeOn(AppSchedulers.mainScheduler)
      .`as`(AutoDispose.autoDisposable(scopeProvider))
      .subscribe(::onNewState)

    // 提交按钮的防抖点击
    mTvSubmit.throttledClicks()
      .observeOn(AppSchedulers.mainScheduler)
      .`as`(AutoDispose.autoDisposable(scopeProvider))
      .subscribe { mViewModel.applyVip() }
  }

  override fun initData() {
    super.initData()

    mViewModel.loadVipStatus()
  }

  private fun renderStatus(bean: AgentVipStatusBean?) {
    // A null bean, or any status other than -1, 0, 1 or 2, matches no branch and leaves the screen
    // unchanged.
    when (bean?.status) {
      -1 -> {
        // Status -1 and 0 show the same price text, but -1 leaves the button as it is.
        mTvDesc.text =
          getString(R.string.tips_vip_state_close, bean.originalPrice, bean.price, bean.agree_text)
      }

      //申请中
      0 -> {
        mTvDesc.text =
          getString(R.string.tips_vip_state_close, bean.originalPrice, bean.price, bean.agree_text)
        mTvSubmit.isEnabled = false
        mTvSubmit.apply {
          // The cast assumes the button's background is a QMUIRoundButtonDrawable; the fill and
          // the width-1 stroke get the same grey so the button reads as disabled.
          val drawable = background as QMUIRoundButtonDrawable
          val colorStateList = ColorStateList.valueOf(resources.getColor(R.color.colorGray1))
          drawable.setBgData(colorStateList)
          drawable.setStrokeData(1, colorStateList)
          setTextColor(resources.getColor(R.color.text_color_default_gray_dark))
          text = "审核中"
        }
      }

      //生效中
      1 -> {
        // validityTime is in seconds and Date needs milliseconds, so 1_600_000_000 becomes
        // 1_600_000_000_000 before dateFormat turns it into a year, month and day string.
        mTvDesc.text = getString(
          R.string.tips_vip_state_open,
          dateFormat.format(Date(bean.validityTime * 1000L))
        )
        mTvSubmit.isEnabled = false
        mTvSubmit.apply {
          val drawable = background as QMUIRoundButtonDrawable
          val colorStateList = ColorStateList.valueOf(resources.getColor(R.color.colorGray1))
          drawable.setBgData(colorStateList)
          drawable.setStrokeData(1, colorStateList)
          setTextColor(resources.getColor(R.color.text_color_default_gray_dark))
          text = "已开通"
        }
      }

      //未通过
      2 -> {
        mTvDesc.text =
          getString(R.string.tips_vip_state_close, bean.originalPrice, bean.price, bean.agree_text)
        mTvSubmit.apply {
          val drawable = background as QMUIRoundButtonDrawable
          val colorStateList = ColorStateList.valueOf(resources.getColor(R.color.colorRed2))
          drawable.setBgData(colorStateList)
          drawable.setStrokeData(1, colorStateList)
          setTextColor(resources.getColor(R.color.white))
          // The rejection reason from no_pass_result is appended to the button label.
          text = "审核未通过：" + bean.no_pass_result
        }
      }
    }
  }

  private fun onNewState(state: AgentVIPViewState) {
    // The three checks are not exclusive, so one state can call several stateView methods, in this
    // order.
    if (state.isLoading) {
      stateView.showLoading()
    }
    if (state.throwable != null) {
      stateView.showRetry()
    }
    // Any non-null event first switches the state view to content and is then dispatched by type.
    state.uiEvent?.apply {
      stateView.showContent()
      when (this) {
        is VipUiEvent.AchieveStatusSuccess -> {
          renderStatus(data)
        }

        is VipUiEvent.Idle -> {
          mLoadingView.show()
        }

        is VipUiEvent.VIPApplyError -> {
          mLoadingView.dismiss()
          // An empty message dismisses the HUD without showing a toast.
          if (msg.isNotEmpty()) {
            Toast.makeText(
              BaseApplication.getInstance(),
              "VIP会员申请失败: ${msg}",
              Toast.LENGTH_SHORT
            ).show()
          }
        }

        is VipUiEvent.VIPApplySuccess -> {
          mLoadingView.dismiss()
          val orderSn = result.order_sn

          // TextUtils.equals compares the strings exactly, so only "0" counts as free; "0.00" goes
          // to the payment sheet.
          if (TextUtils.equals(price, "0")) {
            Toast.makeText(
              BaseApplication.getInstance(),
              "提交完成，请等待后台审核",
              Toast.LENGTH_SHORT
            ).show()

            activity?.finish()
          } else {
            // The sheet cannot be closed by tapping outside; confirming dismisses it and opens the
            // VIP cart with the order_sn captured above, while cancelling only dismisses it.
            BottomSheetDialog(context!!).apply {
              this.setContentView(R.layout.dialog_jump_to_wx_pay)
              setCanceledOnTouchOutside(false)
              findViewById<QMUIRoundButton>(R.id.mBtnPaySuccess)?.setOnClickListener {
                this.dismiss()
                mLoginManager.launchVipCart(orderSn)
              }
              findViewById<QMUIRoundButton>(R.id.mBtnPayCancel)?.setOnClickListener {
                this.dismiss()
              }
            }.show()
          }
        }
      }
    }
  }

  companion object {
    fun newInstance() = AgentVipFragment()
  }

  private val layoutId = R.layout.fragment_agent_vip

  /**
   * Lazily built container that adds agentVipModule to the parent bindings; the by instance()
   * fields below are resolved from it.
   */
  override val kodein: Kodein = Kodein.lazy {
    extend(parentKodein)
    import(agentVipModule)
  }

  private val mViewModel: AgentVipViewModel by instance()

  private val mLoadingView: KProgressHUD by instance()

  private val mLoginManager: WeChatShare by instance()

  private val dateFormat: SimpleDateFormat =
    SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
}
