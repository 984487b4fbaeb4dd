package com.symelia.video.ui.mine.classes.detail.message

import com.qmuiteam.qmui.widget.dialog.b_2
import com.qmuiteam.qmui.widget.dialog.c_2

object DismissDialogListener : c_2.b_2 {
    override fun a(dialog: b_2, index: Int) {
        // Dismisses for any index, so which entry was chosen does not matter.
        dialog.dismiss()
    }
}
