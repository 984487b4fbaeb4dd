/*
 * Configures the shared record-list fragment with a span count of 5, a title read from string
 * resources and a single LeaveRecordAdapter.
 */
package com.symelia.video.askleave

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.ui.record.BaseRecordListFragment

class LeaveApplyFragment : BaseRecordListFragment() {

    companion object {
        fun newInstance(): BaseRecordListFragment = LeaveApplyFragment()
    }

    override fun getSpanCount(): Int {
        return 5
    }

    override fun getTitle(): String {
        return resources.getString(R.string.title_text_record_leave_apply)
    }

    /**
     * Built once with the fragment, so every getAdapter call returns the same adapter instance.
     */
    private val adapter: BaseQuickAdapter<*, BaseViewHolder> = LeaveRecordAdapter()

    override fun getAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        return adapter
    }
}
