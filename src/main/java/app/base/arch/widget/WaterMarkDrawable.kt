/*
 * Draws a staggered, rotated text watermark as a drawable background. One paint is set up at
 * construction from the colour and the sp size. On each draw the paint gives the tile sizes, the
 * canvas is rotated about the centre of the bounds, and the block of labels is stamped across a
 * square the size of the diagonal. Alpha and colour-filter calls change that same paint.
 */
package app.base.arch.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.TypedValue

/**
 * Background that tiles [labels] (one per line) over its bounds, rotated by [degrees], in a
 * light grey at [textSizeSp].
 */
class WaterMarkDrawable(
    context: Context?,
    private val labels: List<String>,
    private val degrees: Int,
    textSizeSp: Int
) : Drawable() {

    /**
     * The colour is black with 0x1A of 0xFF alpha. With a null context, the system resources'
     * display metrics turn the sp size into pixels.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1A000000")
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            textSizeSp.toFloat(),
            (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
        )
    }

    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        val height = bounds.height()
        // The empty-labels return has to come before maxOf, which throws on an empty list.
        if (width == 0 || height == 0 || labels.isEmpty()) return
        val lineHeight = paint.fontSpacing
        val textWidth = labels.maxOf { paint.measureText(it) }
        // Columns are 1.5 times the widest label apart, and rows are three label blocks apart; for
        // example, two labels with 40 px font spacing give stepY = 240.
        val stepX = textWidth * 1.5f
        val stepY = lineHeight * labels.size * 3f
        // The canvas is rotated around the centre, so the rotated tiles still cover the corners:
        // tile a square as large as the diagonal.
        val diagonal = Math.hypot(width.toDouble(), height.toDouble()).toFloat()
        canvas.save()
        canvas.rotate(degrees.toFloat(), width / 2f, height / 2f)
        // For 1080 x 1920 bounds the diagonal is about 2203, so rows run from y ≈ -141 to 2061 and
        // columns from x ≈ -561 to 1641.
        var y = (height - diagonal) / 2f
        var row = 0
        while (y < (height + diagonal) / 2f) {
            // Odd rows start half a column step to the right, which makes a brick pattern.
            var x = (width - diagonal) / 2f + if (row % 2 == 0) 0f else stepX / 2f
            while (x < (width + diagonal) / 2f) {
                labels.forEachIndexed { index, label ->
                    canvas.drawText(label, x, y + index * lineHeight, paint)
                }
                x += stepX
            }
            y += stepY
            row++
        }
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        // This replaces the paint's alpha, including the 0x1A that came from the colour.
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
