/*
 * Fills the hooks BaseRecordListFragment asks for: an AgentCoinSendRecordAdapter, a span count of
 * three and the exchange record title string.
 */
package com.symelia.video.coinexchange

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.ui.record.BaseRecordListFragment
import com.symelia.video.agentcoin2.AgentCoinSendRecordAdapter

class CoinExchangeRecordFragment : BaseRecordListFragment() {
    private val spanCount = 3
    /**
     * Created once with the fragment, so every getAdapter call returns the same adapter.
     */
    private val adapter: BaseQuickAdapter<Any, BaseViewHolder> =
        AgentCoinSendRecordAdapter()

    override fun getAdapter(): BaseQuickAdapter<Any, BaseViewHolder> = adapter

    override fun getSpanCount(): Int = spanCount

    override fun getTitle(): String = resources.getString(R.string.title_text_exchange_record)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Typed as the base class, so callers need not reference this subclass.
         */
        fun createFragment(): BaseRecordListFragment = CoinExchangeRecordFragment()
    }
}
