/*
 * Pairs a list of message items with a top id; every field has a default.
 */
package com.symelia.video.model.bean

data class ClassScrollMessage(
    val lists: List<ClassScrollMessageItem> = listOf(),
    val top_id: Long = 0
)
