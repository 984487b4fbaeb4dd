/*
 * Maps grade numbers 1 to 12 onto Chinese school grade labels; null or any other number gets the
 * unknown label.
 */
package com.symelia.video.download

object GradeNames {
    fun getGradeName(integer: Int?): String {
        return when (integer) {
            1 -> "一年级"
            2 -> "二年级"
            3 -> "三年级"
            4 -> "四年级"
            5 -> "五年级"
            6 -> "六年级"
            7 -> "七年级"
            8 -> "八年级"
            9 -> "九年级"
            10 -> "高一"
            11 -> "高二"
            12 -> "高三"
            else -> "未知"
        }
    }
}
