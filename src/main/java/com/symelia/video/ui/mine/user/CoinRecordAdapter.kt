/*
 * Binds coin-record rows and skips any item that is not a DetailCoinInfoBean. For each record, the
 * current user's auth_type and the record's role_id decide how the amount is shown: as a red
 * deduction with "-" or as an accent-coloured credit with "+". The row also shows the sender name,
 * the record time and the role description.
 */
package com.symelia.video.ui.mine.user

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.model.bean.DetailCoinInfoBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CoinRecordAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.adapter_item_record_coin_detail) {

  /**
   * Gives minute-precision text in the JVM default time zone, with Locale.CHINA fixing the
   * formatting locale.
   */
  private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

  override fun convert(helper: BaseViewHolder, item: Any) {
    if (item !is DetailCoinInfoBean) return
    val u = UserSession.getUserInfo()

    // Whether the amount is shown as a deduction, depending on the user's auth type and the record's role
    val imBurst: Boolean = when (u?.auth_type) {
      // For auth_type 0, roles 1, 2 and 5 count as credits and any other role as a deduction; for
      // example, role 3 shows "-".
      0 -> {
        when (item.role_id) {
          1, 2, 5 -> false
          else -> true
        }
      }
      // For auth_type 1, only role 1 is a credit. A null user or any other auth_type falls through
      // to credit for every record.
      1 -> {
        when (item.role_id) {
          1 -> false
          else -> true
        }

      }
      else ->
        false
    }

    item.apply {
      helper.setText(R.id.mTargetUser, send_name)
      val payView = helper.getView<TextView>(R.id.mTvSendCount)
      payView.text =
          "${if (imBurst) "-" else "+"}${score_val}"

      if (imBurst) {
        payView.setTextColor(context.resources.getColor(R.color.colorRed))
      } else {
        payView.setTextColor(context.resources.getColor(R.color.colorAccent))
      }
      // add_time is in seconds and Date takes milliseconds; multiplying by 1000L keeps the product
      // a Long, so 90 becomes 90000 ms after the epoch.
      helper.setText(R.id.mSendDate, dateFormat.format(Date(add_time * 1000L)))
      helper.setText(R.id.mTvRemark, role_desc)
    }
  }
}
