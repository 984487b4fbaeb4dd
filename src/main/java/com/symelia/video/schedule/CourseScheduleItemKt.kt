package com.symelia.video.schedule

import com.symelia.video.model.bean.CourseScheduleItem

// The plain phone is only used when the client phone is present but empty.
fun CourseScheduleItem.displayPhone(): String? {
    // A null clientPhone is returned as null, with no fallback to phone.
    return if (this.clientPhone?.isEmpty() == true) {
        if (this.phone?.isEmpty() == true) {
            null
        } else {
            this.phone
        }
    } else {
        this.clientPhone
    }
}
