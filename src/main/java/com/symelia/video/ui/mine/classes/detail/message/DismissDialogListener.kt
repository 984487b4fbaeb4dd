/*
 * Stateless QMUI action listener that dismisses the dialog it is attached to, whichever action
 * index is tapped.
 */
package com.symelia.video.ui.mine.classes.detail.message

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object DismissDialogListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
