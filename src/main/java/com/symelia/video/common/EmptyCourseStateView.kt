/*
 * LoadSir state callback that inflates the empty-course layout when shown.
 */
package com.symelia.video.common

import com.symelia.video.R
import com.kingja.loadsir.callback.Callback

class EmptyCourseStateView: Callback() {
    override fun onCreateView(): Int =  R.layout.empty_course_view
}
