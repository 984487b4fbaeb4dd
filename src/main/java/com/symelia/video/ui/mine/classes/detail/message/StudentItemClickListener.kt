package com.symelia.video.ui.mine.classes.detail.message

import android.view.View
import com.chad.library.b.a.d.d_2
import com.symelia.video.model.resp.StudentInfo

class StudentItemClickListener(private val dialog: f.a.a.c_2) : d_2 {
    override fun a(adapter: com.chad.library.b.a.a<*, *>, view: View, position: Int) {
        val item = adapter.x()[position]
        item as StudentInfo
        // The dialog closes on a tap at any position, whatever the item is.
        dialog.dismiss()
    }
}
