package com.symelia.video.common

import com.symelia.video.R
import f.o.a.b.a

/**
 * Empty state for course lists.
 */
class EmptyCourseStateView: a() {
    override fun k(): Int =  R.layout.empty_course_view
}
