/*
 * Binds each coin-send record row: the receiver name, the score with a plus sign in front, the add
 * time as a date, and an icon chosen by send_who. Items that are not CoinSendRecordEntity are left
 * unbound.
 */
package com.symelia.video.agentcoin2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.model.bean.CoinSendRecordEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AgentCoinSendRecordAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.adapter_item_record_coin_send) {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    protected override fun convert(helper: BaseViewHolder, item: Any) {
        if (item is CoinSendRecordEntity) {
            helper.setText(R.id.mTargetUser, item.receive_name)
            helper.setText(R.id.mTvSendCount, "+" + item.score_val)
            // add_time is read as seconds, and Date takes milliseconds. For example, 1600000000
            // becomes 1600000000000 ms.
            helper.setText(R.id.mSendDate, dateFormat.format(Date(1000 * item.add_time)))
            // Only "-66", the value requestSendCoin sets for a teacher send, gets the teacher
            // icon. Every other value, including "-88" and plain user ids, gets the student icon.
            when (item.send_who) {
                "-66" -> helper.setImageResource(R.id.mTargetTitle, R.drawable.ic_send_target_teacher)
                else -> helper.setImageResource(R.id.mTargetTitle, R.drawable.ic_send_target_student)
            }
        }
    }
}
