package com.chad.library.b.a.g

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Passing the parent with attachToRoot false applies its LayoutParams without adding the view to
 * it.
 */
fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View =
  LayoutInflater.from(context).inflate(layoutResId, this, false)
