/*
 * Wraps one ColumnB, and its default lets Data() be built without arguments.
 */
package com.symelia.video.model.bean

data class Data(
    val ColumnB: ColumnB = ColumnB()
)
