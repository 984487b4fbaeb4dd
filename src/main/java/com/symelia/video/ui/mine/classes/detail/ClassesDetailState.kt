/*
 * UI states for the class detail screen: either loading, or loaded scroll-message items ready for
 * display.
 */
package com.symelia.video.ui.mine.classes.detail

import com.symelia.video.model.bean.ClassScrollMessageItem

sealed class ClassesDetailState {
    object Loading : ClassesDetailState()
    data class ScrollMessageLoadSuccess(val list : List<ClassScrollMessageItem>) : ClassesDetailState()
}
