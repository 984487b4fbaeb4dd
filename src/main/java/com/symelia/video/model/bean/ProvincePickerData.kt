/*
 * Pairs a mutable list of province names with a list of city-name lists.
 */
package com.symelia.video.model.bean

data class ProvincePickerData(val provinces : MutableList<String>, val cities : List<List<String>>)
