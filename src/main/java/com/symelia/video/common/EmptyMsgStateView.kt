package com.symelia.video.common

import com.symelia.video.R
import f.o.a.b.a

/**
 * Empty state for message lists.
 */
class EmptyMsgStateView : a() {
    override fun k(): Int = R.layout.empty_msg_view
}
