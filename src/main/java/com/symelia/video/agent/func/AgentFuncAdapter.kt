/*
 * Binds each feature tile's icon and name into the item layout and shows the VIP label only for
 * items marked privileged; the adapter starts empty until setNewData supplies the list.
 */
package com.symelia.video.agent.func

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.model.bean.AgentFuncBean

class AgentFuncAdapter :
    BaseQuickAdapter<AgentFuncBean, BaseViewHolder>(R.layout.adapter_item_agent_func, null) {

    override fun convert(helper: BaseViewHolder, item: AgentFuncBean) {
        helper.setImageResource(R.id.mIvFuncRes, item.funcRes)
        helper.setText(R.id.mTvFuncName, item.funcName)
        // The VIP label is only shown for privileged functions
        helper.setGone(R.id.mLabelView, !item.isVipFunc)
    }
}
