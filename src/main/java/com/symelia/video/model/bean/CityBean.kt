/*
 * Pairs a name with its list of area names.
 */
package com.symelia.video.model.bean

data class CityBean(
    val name: String,
    val area: List<String>
)
