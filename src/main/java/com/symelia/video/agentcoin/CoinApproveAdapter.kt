/*
 * Binds coin transfer records as check box rows whose text joins the receiver name, the score and
 * the remark. Each tick is stored on its record, so checkedItems can read it later. Items of other
 * types bind nothing.
 */
package com.symelia.video.agentcoin

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.model.bean.CoinSendRecordEntity
import java.text.SimpleDateFormat
import java.util.Locale

class CoinApproveAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.adapter_item_coin_transfer_approve) {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    override fun convert(helper: BaseViewHolder, item: Any) {
        when(item){
            is CoinSendRecordEntity ->{
                val cbView=helper.getView<CheckBox>(R.id.mCbCheckState)
                // Detach the listener first: a recycled view still holds the previous item's
                // listener, and setting isChecked would write into that item.
                cbView.setOnCheckedChangeListener(null)
                cbView.isChecked = item.isChecked
                with(item) {
                    helper.setText(R.id.mCbCheckState,receive_name+"，-"+score_val+"币，"+remark)
                }
                cbView.setOnCheckedChangeListener(CheckChangeListener(item))
            }
        }
    }

    /**
     * The records whose check box is ticked, in list order.
     */
    fun checkedItems(): List<Any> = data.filter { it is CoinSendRecordEntity && it.isChecked }
}
