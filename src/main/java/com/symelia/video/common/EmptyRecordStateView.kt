/*
 * LoadSir state callback that inflates the empty-record layout when shown.
 */
package com.symelia.video.common

import com.symelia.video.R
import com.kingja.loadsir.callback.Callback

class EmptyRecordStateView: Callback() {
    override fun onCreateView(): Int =  R.layout.empty_record_view
}
