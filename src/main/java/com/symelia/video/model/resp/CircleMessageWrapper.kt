/*
 * Pairs one message with an optional animation drawable and view, both null until assigned.
 */
package com.symelia.video.model.resp

import android.graphics.drawable.AnimationDrawable
import android.view.View

data class CircleMessageWrapper(
    val data: CircleMessageEntity,
    var animView: AnimationDrawable? = null,
    var contentView: View? = null
)
