/*
 * LoadSir state callback that inflates the chat-recent-error layout when shown.
 */
package com.symelia.video.common

import com.symelia.video.R
import com.kingja.loadsir.callback.Callback

class ChatRecentErrorStateView : Callback() {
    override fun onCreateView(): Int = R.layout.state_view_chat_recent_error
}
