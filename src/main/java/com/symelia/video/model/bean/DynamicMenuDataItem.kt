/*
 * One menu entry, where link and title both default to empty strings.
 */
package com.symelia.video.model.bean

data class DynamicMenuDataItem(
    val link: String = "",
    val title: String = ""
)
