/*
 * Copies a check box's ticked state into the record it was bound to. The item must be a
 * CoinSendRecordEntity, or the cast throws.
 */
package com.symelia.video.agentcoin

import android.widget.CompoundButton
import com.symelia.video.model.bean.CoinSendRecordEntity

internal class CheckChangeListener(private val item:Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        (item as CoinSendRecordEntity).isChecked = isChecked
    }
}
