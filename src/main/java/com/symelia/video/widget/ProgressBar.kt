/*
 * Wraps an inflated platform progress bar in a frame and drives its state from visibility changes.
 * Becoming VISIBLE marks it visible and resets the inner bar's alpha to 1. Any other visibility
 * marks it hidden, ends any running animators and clears view animation. setProgressBarVisible
 * maps a boolean to VISIBLE or GONE through the overridden setVisibility.
 */
package com.symelia.video.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.symelia.video.R

class ProgressBar : FrameLayout {
    private val context: Context

    companion object {
    }

    /**
     * ProgressBar 界面View
     */
    private var progressBar: android.widget.ProgressBar? = null

    /**
     * ProgressBar 是否可见
     */
    private var visible = false

    /**
     * ProgressBar 显示动画是否正在执行
     */
    private var showAnimating: Boolean = false

    /**
     * ProgressBar 显示动画
     */
    private var showAnimator: ObjectAnimator? = null

    /**
     * ProgressBar 隐藏动画
     */
    private var hideAnimator: ObjectAnimator? = null


    /**
     * This is the only constructor and it takes a non-null AttributeSet, so the view is built from
     * XML layouts.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        initView()
    }

    private fun initView() {
        try {
            // Inflates into this frame. If inflation fails, the frame hides itself and progressBar
            // stays null, so later alpha writes are skipped.
            LayoutInflater.from(getContext()).inflate(R.layout.view_custom_progress_bar, this)
            progressBar = findViewById(R.id.progress_bar)
        } catch (e: Exception) {
            visibility = View.INVISIBLE
        }
    }

    private fun stopAnimations() {
        try {
            cancelShowAnimation()
            // end() jumps the animator to its final value instead of leaving the view part-way
            // through.
            hideAnimator?.end()
            clearAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelShowAnimation() {
        if (showAnimator != null && showAnimating) {
            showAnimator!!.end()
            showAnimating = false
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    fun setProgressBarVisible(visible: Boolean) {
        if (visible) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Every visibility change passes through here, including the INVISIBLE set when inflation
     * fails.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            visible = true
            progressBar?.alpha = 1f
        } else {
            visible = false
            stopAnimations()
        }
    }
}
