/*
 * Pairs a name with a list of integers, both defaulting to empty.
 */
package com.symelia.video.model.bean

data class Sery(
    val data: List<Int> = emptyList(),
    val name: String = ""
)
