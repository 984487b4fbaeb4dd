/*
 * Pairs a message with the view and animation shown for it.
 */
package com.symelia.video.model.bean

import android.graphics.drawable.AnimationDrawable
import android.view.View

data class ChatMessageWrapper(
    val data: ChatMessageBean,
    var animView: AnimationDrawable? = null,
    var contentView: View? = null,
)
