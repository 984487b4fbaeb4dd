/*
 * Holds one response record as an immutable value in which every field is text, so values such as
 * lat and lng need parsing before any arithmetic.
 */
package com.symelia.video.model.resp

/**
 * Every property has a default, so an instance can be built with no arguments; good_at_1 and
 * good_at_2 are the only nullable fields and default to null, while all the others default to an
 * empty string.
 */
data class CompanyAuth (
    val abbreviation: String = "",
    val address: String = "",
    val can_job: String = "",
    val company_id: String = "",
    val good_at: String = "",
    val good_at_1: String? = null,
    val good_at_2: String? = null,
    val id: String = "",
    val id_code: String = "",
    val is_best: String = "",
    val is_home: String = "",
    val is_huifang: String = "",
    val jieshao: String = "",
    val lat: String = "",
    val lng: String = "",
    val name: String = "",
    val other_code: String = "",
    val shibaiyuanyin: String = "",
    val status: String = "",
    val time: String = "",
    val type: String = "",
    val uid: String = "",
    val zhaopian1: String = "",
    val zhaopian2: String = "",
    val zhaopian3: String = "",
    val zhaopian4: String = "",
    val zsjz: String = "",
    val contact_num: String = "",
    val detail_intro: String = "",
)
