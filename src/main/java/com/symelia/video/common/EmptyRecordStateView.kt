package com.symelia.video.common

import com.symelia.video.R
import f.o.a.b.a

/**
 * Empty state for record lists.
 */
class EmptyRecordStateView: a() {
    override fun k(): Int =  R.layout.empty_record_view
}
