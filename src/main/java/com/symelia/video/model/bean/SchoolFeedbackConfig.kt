/*
 * Holds a class list and nested comment strings, both defaulting empty.
 */
package com.symelia.video.model.bean

data class SchoolFeedbackConfig(
    val class_list: List<Class> = emptyList(),
    val commont_list: List<List<String>> = emptyList()
)
