/*
 * Coin transfer record screen: it plugs a send-record adapter, a span count of 4 and a title into
 * the shared record list fragment.
 */
package com.symelia.video.agentcoin

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.ui.record.BaseRecordListFragment
import com.symelia.video.agentcoin2.AgentCoinSendRecordAdapter

class CoinTransferRecordFragment : BaseRecordListFragment() {
    override fun getSpanCount(): Int = 4
    /**
     * Created once per fragment, so getAdapter returns the same instance on every call.
     */
    private val adapter: BaseQuickAdapter<Any, BaseViewHolder> = AgentCoinSendRecordAdapter()
    override fun getAdapter(): BaseQuickAdapter<Any, BaseViewHolder> = adapter

    override fun getTitle(): String = resources.getString(R.string.title_text_transfer_record)

    companion object {
        fun newInstance():BaseRecordListFragment{
            return CoinTransferRecordFragment()
        }
    }
}
