package com.symelia.video.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * On/off switch of the settings screens; a CompoundButton, so it offers isChecked and
 * setOnCheckedChangeListener { button, isChecked -> }.
 */
class SwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchCompat(context, attrs)
