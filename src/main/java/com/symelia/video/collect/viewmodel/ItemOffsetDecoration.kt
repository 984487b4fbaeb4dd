/*
 * Sizes and pads RecyclerView children. For each child, getItemOffsets forces its width to
 * itemWidth and its height to wrap content, then picks a branch by whether its layout position is
 * even or odd and sets the left inset from 4dp converted to pixels by UIUtil.dip2px.
 */
package com.symelia.video.collect.viewmodel

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.lucode.hackware.magicindicator.buildins.UIUtil

class ItemOffsetDecoration(private val context: Context, private val itemWidth: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams
        // The layout params are rewritten on every offset pass, so any width in the item layout
        // XML is replaced by itemWidth, which is taken as pixels.
        lp.width = itemWidth
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        view.layoutParams = lp


        // Both columns currently get the same 4dp left inset and no right inset
        val position = parent.getChildLayoutPosition(view)
        if (position % 2 == 0) {
            outRect.left = UIUtil.dip2px(context, 4.0)
            outRect.right = 0
        } else {
            outRect.left = UIUtil.dip2px(context, 4.0)
            outRect.right = 0
        }
    }
}
