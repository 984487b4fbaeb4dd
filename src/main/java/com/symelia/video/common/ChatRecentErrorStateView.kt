package com.symelia.video.common

import com.symelia.video.R
import f.o.a.b.a

/**
 * Error state for the recent-chat list, using its own layout.
 */
class ChatRecentErrorStateView : a(){
    override fun k(): Int = R.layout.state_view_chat_recent_error
}
