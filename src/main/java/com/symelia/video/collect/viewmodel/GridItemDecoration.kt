/*
 * Sizes each grid cell and clears its horizontal offsets while RecyclerView lays items out.
 * getItemOffsets rewrites the child's layout params on every call, so the width passed in
 * overrides whatever the item layout declared.
 */
package com.symelia.video.collect.viewmodel

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration(private val context: Context,private  val itemWidth: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each item gets the given width and a height keeping a 0.76 width/height ratio
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        layoutParams.width = itemWidth
        // The float quotient is truncated: an itemWidth of 380 gives 380 / 0.76 = 500 px tall, and
        // 381 gives 501.3, stored as 501.
        layoutParams.height = (layoutParams.width / 0.76f).toInt()
        view.layoutParams = layoutParams
        // The position modulo 3 picks a branch, but all three set left and right to 0, so no
        // position gets a horizontal gap.
        when (parent.getChildLayoutPosition(view) % 3) {
            0 -> {
                outRect.left = 0
                outRect.right = 0
            }
            1 -> {
                outRect.left = 0
                outRect.right = 0
            }
            else -> {
                outRect.left = 0
                outRect.right = 0
            }
        }
    }
}
