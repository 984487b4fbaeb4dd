/*
 * Coin record list screen built on BaseRecordListFragment. It supplies a span count of 2, a
 * CoinRecordAdapter kept for the fragment's life, the title, and a right-side action. The action
 * text is given only when the user has auth_type 0, and its click opens the exchange fragment
 * inside NoTitleActivity.
 */
package com.symelia.video.ui.mine.user

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.ui.record.BaseRecordListFragment
import com.symelia.video.ui.common.NoTitleActivity

class CoinRecordFragment : BaseRecordListFragment() {

  override fun getSpanCount(): Int = 2

  private val adapter: BaseQuickAdapter<Any, BaseViewHolder> = CoinRecordAdapter()

  override fun getAdapter(): BaseQuickAdapter<Any, BaseViewHolder> = adapter

  companion object {

    fun newInstance(): BaseRecordListFragment {
      return CoinRecordFragment()
    }
  }

  override fun getTitle(): String {
    return resources.getString(R.string.title_text_coin_record)
  }

  override fun getRightActionListener(): View.OnClickListener? {
    return View.OnClickListener {
      // The target fragment is named by a string, which NoTitleActivity receives.
      NoTitleActivity.launch(activity!!, "CoinExchangeFragment")
    }
  }

  override fun getRightActionText(): String? {
    val userInfo = UserSession.getUserInfo()
    // Returns null when getUserInfo() is null or auth_type is anything other than 0.
    return if (userInfo != null && userInfo.auth_type == 0) {
      resources.getString(R.string.title_text_coin_apply)
    } else {
      null
    }

  }

}
