/*
 * Closes the hosting MaterialDialog when a row is tapped. Before dismissing, it casts the tapped
 * adapter item to StudentInfo, so the adapter must hold StudentInfo items or the click throws
 * ClassCastException.
 */
package com.symelia.video.ui.mine.classes.detail.message

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.symelia.video.model.resp.StudentInfo

class StudentItemClickListener(private val dialog: MaterialDialog) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position]
        item as StudentInfo
        dialog.dismiss()
    }
}
