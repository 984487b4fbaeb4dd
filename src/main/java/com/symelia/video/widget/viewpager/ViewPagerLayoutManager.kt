/*
 * A LinearLayoutManager that records the delta of the latest horizontal or vertical scroll request
 * and leaves the actual scrolling and layout to the superclass.
 */
package com.symelia.video.widget.viewpager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

/**
 * Passing a null context to LinearLayoutManager gives the default vertical, non-reversed
 * orientation.
 */
class ViewPagerLayoutManager protected constructor() :
    LinearLayoutManager(null) {
    private var snapHelper: PagerSnapHelper? = null
    /**
     * Holds the delta of the most recent scroll request, whose sign follows the scroll direction.
     */
    private var scrollDistance = 0
    companion object {
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        // the snap helper is never assigned, so this always fails
        snapHelper!!
        throw NullPointerException()
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                snapHelper!!
                throw NullPointerException()
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                snapHelper!!
                throw NullPointerException()
            }

            RecyclerView.SCROLL_STATE_SETTLING -> {
                snapHelper!!
                throw NullPointerException()
            }

            else -> {}
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // This stores the requested dx, not the distance actually consumed, which is the
        // superclass's return value. For example, asking for 30 near the end of the list stores 30
        // even if only 10 px is scrolled.
        scrollDistance = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Same as the horizontal case; for a vertical manager this is the path used for normal
        // scrolling.
        scrollDistance = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
