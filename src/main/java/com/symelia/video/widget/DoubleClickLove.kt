/*
 * A layout that watches its own touch events for rapid repeats. On each qualifying event it adds a
 * flower image at the touch point and runs one combined scale, rotate, fade and rise animation on
 * it. It removes the image when that animation ends and calls the thumb-up listener. The four
 * factory methods build the ObjectAnimators that onTouchEvent joins into a single AnimatorSet.
 * clickTimes keeps the timestamps of the last three touch events between calls.
 */
package com.symelia.video.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.symelia.video.R
import java.util.Random

/**
 * Description: 双击点赞效果
 */
class DoubleClickLove(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var thumbUpListener: (() -> Unit)? = null
    /**
     * These are candidate rotation angles in degrees; the random pick uses nextInt(4), so only the
     * first four entries can be chosen.
     */
    var num = floatArrayOf(-35f, -25f, 0f, 25f, 35f)
    /**
     * Holds the uptime timestamps of the last three touch events, oldest first, and starts out all
     * zero.
     */
    private val clickTimes = LongArray(3)

    fun createAlphaAnimator(view: View, from: Float, to: Float, duration: Long, delay: Long): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "alpha", from, to)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delay
        animator.duration = duration
        return animator
    }

    fun createPropertyAnimator(view: View, property: String, from: Float, to: Float, duration: Long, delay: Long): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, property, from, to)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delay
        animator.duration = duration
        return animator
    }

    /**
     * With a single value, the animator rotates from the view's current rotation to that value;
     * with duration 0, the new angle is applied at once.
     */
    fun createRotationAnimator(view: View, duration: Long, delay: Long, vararg values: Float): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "rotation", *values)
        animator.duration = duration
        animator.startDelay = delay
        animator.interpolator = IdentityInterpolator
        return animator
    }

    fun createTranslationYAnimator(view: View, from: Float, to: Float, duration: Long, delay: Long): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "translationY", from, to)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delay
        animator.duration = duration
        return animator
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Shifts the history left by one slot and drops the oldest timestamp, so the newest can go
        // in the last slot.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)//实现数组之间复制
        clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis() //开机到现在的时间
        // Fires when three touch events fall within 500 ms. For example, with events at 1000, 1200
        // and 1400 ms, the check is 1000 >= 1400 - 500 = 900, which is true.
        if (clickTimes[0] >= SystemClock.uptimeMillis() - 500) {
            //生成动画图片
            val imageView = ImageView(context)
            // The image is 150 px square. A left margin of x - 75 centres it on the touch point,
            // and a top margin of y - 150 puts its bottom edge at the touch point, so event must
            // not be null here.
            val layoutParams = LayoutParams(150, 150)
            layoutParams.leftMargin = (event!!.x - 75).toInt()
            layoutParams.topMargin = (event.y - 150).toInt()
            val drawable: Drawable = getResources().getDrawable(R.drawable.ic_double_click_flower)
            imageView.setImageDrawable(drawable)
            imageView.layoutParams = layoutParams
            addView(imageView)

            // Timeline: from 0 to 100 ms the image shrinks from scale 2.0 to 0.9 and fades in,
            // with the random angle applied instantly. From 150 to 200 ms it grows back to 1.0.
            // From 400 ms it rises 600 px over 800 ms, fades out by 700 ms and grows to 3.0 by
            // 1100 ms, so the whole set ends at 1200 ms.
            val animatorSet = AnimatorSet()
            //双击事件动画
            animatorSet.play(createPropertyAnimator(imageView, "scaleX", 2.0f, 0.9f, 100, 0)).with(
                createPropertyAnimator(imageView, "scaleY", 2.0f, 0.9f, 100, 0)
            ).with(
                createRotationAnimator(imageView, 0, 0, num[Random().nextInt(4)])
            ) // 随机角度
                ?.with(createAlphaAnimator(imageView, 0.0f, 1.0f, 100, 0))?.with(
                    createPropertyAnimator(
                        imageView,
                        "scaleX",
                        0.9f,
                        1.0f,
                        50,
                        150
                    )
                )?.with(
                    createPropertyAnimator(
                        imageView,
                        "scaleY",
                        0.9f,
                        1.0f,
                        50,
                        150
                    )
                )?.with(createTranslationYAnimator(imageView, 0F, -600F, 800, 400))
                ?.with(createAlphaAnimator(imageView, 1.0f, 0.0f, 300, 400))
                ?.with(createPropertyAnimator(imageView, "scaleX", 1.0f, 3.0f, 700, 400))
                ?.with(createPropertyAnimator(imageView, "scaleY", 1.0f, 3.0f, 700, 400))
            animatorSet.start()
            // Adding the listener after start still works, because the end callback arrives after
            // the set finishes. removeViewInLayout removes the image without requesting a new
            // layout pass.
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    removeViewInLayout(imageView)
                }
            })
            // The listener is called on every qualifying event, even while earlier flowers are
            // still animating.
            thumbUpListener?.invoke()
        }
        // What the superclass returns here decides whether later events of the same gesture reach
        // this method.
        return super.onTouchEvent(event)
    }

    fun setThumbUpListener(listener: () -> Unit) {
        thumbUpListener = listener
    }

    /**
     * Returns its input unchanged, so the rotation animator progresses linearly.
     */
    private object IdentityInterpolator : TimeInterpolator {
        override fun getInterpolation(input: Float): Float {
            return input
        }
    }
}
