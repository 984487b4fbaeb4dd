/*
 * Reads the display height in pixels from a context's resources.
 */
package app.core

import android.content.Context

object ScreenMetrics {

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

}
