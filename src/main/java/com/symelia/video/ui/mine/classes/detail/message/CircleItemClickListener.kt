/*
 * Handles a tap on a row of CircleData shown in a bottom sheet. It dismisses the sheet, then calls
 * forwardToClass on the fragment's view model with the tapped item and the held message entity.
 * The tap position indexes the given list rather than the adapter's data, so the two must keep the
 * same order and size.
 */
package com.symelia.video.ui.mine.classes.detail.message

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.symelia.video.model.resp.CircleData
import com.symelia.video.model.resp.CircleMessageEntity

class CircleItemClickListener(
    private val dialog: BottomSheetDialog,
    private val fragment: CircleMessageFragment,
    private val list: List<CircleData>,
    private val entity: CircleMessageEntity
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        dialog.dismiss()
        val item = list[position]
        fragment.viewModel.forwardToClass(item, entity)
    }
}
