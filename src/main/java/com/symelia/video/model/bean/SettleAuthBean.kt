/*
 * Immutable record of string fields, each defaulting to empty except address, which is nullable
 * and starts null, so an instance can be built with no arguments.
 */
package com.symelia.video.model.bean

data class SettleAuthBean(
    val abbreviation: String = "",
    val address: String? = null,
    val id: String = "",
    val id_code: String = "",
    val good_at: String = "",
    val jieshao: String = "",
    val name: String = "",
    val other_code: String = "",
    val phone: String = "",
    val status: String = "",
    val type: String = "",
    val zhaopian1: String = "",
    val zhaopian2: String = "",
    val zhaopian3: String = "",
    val zhaopian4: String = ""
)
