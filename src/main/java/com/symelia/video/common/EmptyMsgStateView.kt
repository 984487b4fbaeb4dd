/*
 * LoadSir state callback that inflates the empty-message layout when shown.
 */
package com.symelia.video.common

import com.symelia.video.R
import com.kingja.loadsir.callback.Callback

class EmptyMsgStateView : Callback() {
    override fun onCreateView(): Int = R.layout.empty_msg_view
}
