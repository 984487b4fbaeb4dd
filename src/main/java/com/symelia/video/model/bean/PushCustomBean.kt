/*
 * Carries one push payload value, valid_date, as a Long.
 */
package com.symelia.video.model.bean

data class PushCustomBean(
    val valid_date: Long
)
