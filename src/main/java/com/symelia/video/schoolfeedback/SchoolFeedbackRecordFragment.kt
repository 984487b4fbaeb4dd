/*
 * Shows school feedback records inside the shared record list screen by giving the base fragment
 * its adapter, title and span count. One adapter is created per fragment instance and returned
 * every time the base asks for it.
 */
package com.symelia.video.schoolfeedback

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.ui.record.BaseRecordListFragment

class SchoolFeedbackRecordFragment : BaseRecordListFragment() {

    companion object {
        fun create(): BaseRecordListFragment {
            return SchoolFeedbackRecordFragment()
        }
    }

    /**
     * Returned to the base fragment through getSpanCount.
     */
    private val spanCount = 6

    /**
     * Typed as Any items so records of any type can be added; the adapter fills only
     * SchoolFeedbackRecordItem rows.
     */
    private val adapter: BaseQuickAdapter<Any, BaseViewHolder> = SchoolFeedbackRecordAdapter()

    override fun getAdapter(): BaseQuickAdapter<*, BaseViewHolder> = adapter

    override fun getTitle(): String = resources.getString(R.string.title_text_record_school_feedback)

    override fun getSpanCount(): Int {
        return spanCount
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
