/*
 * Holds integer categories and a list of Sery entries, both empty by default.
 */
package com.symelia.video.model.bean

data class ColumnB(
    val categories: List<Int> = listOf(),
    val series: List<Sery> = listOf()
)
