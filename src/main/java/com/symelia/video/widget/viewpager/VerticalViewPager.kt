/*
 * Every touch passes through swapXY before ViewPager sees it, so a vertical drag reaches the
 * paging logic as a horizontal one. The overridden setPageTransformer wraps whatever transformer
 * it is given, null included, in VerticalPageTransformer.
 */
package com.symelia.video.widget.viewpager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that pages vertically: touch events have their axes swapped and every page is moved
 * from the horizontal slot onto the vertical one. A PageTransformer set by the caller still runs,
 * after the vertical placement, with the same position values.
 */
class VerticalViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    init {
        overScrollMode = View.OVER_SCROLL_NEVER
        // Installs the wrapper even when no transformer is set, because the two-argument call
        // reaches the override below.
        setPageTransformer(false, null)
    }

    override fun setPageTransformer(reverseDrawingOrder: Boolean, transformer: PageTransformer?, pageLayerType: Int) {
        super.setPageTransformer(reverseDrawingOrder, VerticalPageTransformer(transformer), pageLayerType)
    }

    /**
     * Maps the touch point onto the swapped axes, scaled to the view size.
     */
    private fun swapXY(ev: MotionEvent): MotionEvent {
        val w = width.toFloat()
        val h = height.toFloat()
        if (w > 0f && h > 0f) {
            // Example on a 400 by 800 view: (100, 400) becomes (200, 200), and a second call turns
            // it back into (100, 400), which onInterceptTouchEvent relies on.
            ev.setLocation(ev.y / h * w, ev.x / w * h)
        }
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        // Restore the event so children see the original coordinates.
        swapXY(ev)
        return intercepted
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(swapXY(ev))
    }

    private class VerticalPageTransformer(private val inner: PageTransformer?) : PageTransformer {
        override fun transformPage(page: View, position: Float) {
            // Cancel the horizontal slide and place the page above or below instead.
            page.translationX = page.width * -position
            // At position 1 the page sits one width to the right. A translationX of minus one
            // width cancels that, and a translationY of one height puts the page below.
            page.translationY = page.height * position
            inner?.transformPage(page, position)
        }
    }
}
