/*
 * Shows coin-send records in a single-column list under the coin-send title, rendered by
 * AgentCoinSendRecordAdapter. BaseRecordListFragment supplies the list behaviour and pulls these
 * settings through the overrides.
 */
package com.symelia.video.agentcoin2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.ui.record.BaseRecordListFragment

class AgentCoinSendRecordFragment : BaseRecordListFragment() {
    companion object {
        fun newInstance(): BaseRecordListFragment {
            return AgentCoinSendRecordFragment()
        }
    }

    override fun getTitle(): String {
        return resources.getString(R.string.title_text_agent_coin_send_record)
    }

    override fun getSpanCount(): Int {
        return 1
    }

    override fun getAdapter(): BaseQuickAdapter<Any, BaseViewHolder> {
        return adapter
    }

    /**
     * Created once with the fragment, so getAdapter returns the same instance on every call.
     */
    private val adapter = AgentCoinSendRecordAdapter()
}
