/*
 * Holds one class from a server response, with its teacher, notice, unread count and top and mute
 * flags, and formats its start date for display. It is Parcelable, so it can be passed between
 * Android components. Unread count, notice, notice time and both flags are var, so they can change
 * in place.
 */
package com.symelia.video.model.resp

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * classes数据实体
 */
@Parcelize
data class ClassInfo(
    val id: Long = 0, //班级id
    val kemu: String = "", //班级名称
    val start_time: Long = 0, //开课日期（时间戳，秒）
    val status: String = "",  //班级状态
    val avatar_url: String = "", // 老师头像
    val uid: String = "", //老师userid
    val uname: String = "", //老师名称
    val teacher_id: Long = 0, // 老师id
    var unread_num: Int = 0, //未读消息
    val nickname: String = "", //老师昵称
    var notice: String ?= null, //全体公告
    var pub_notice_time: Long ?= null, //公告时间（时间戳）
    var is_top: Int = 2, //是否置顶 1置顶，默认值2
    var is_send: Int = 2 //是否消息免打扰，默认值2
) : Parcelable {

    /**
     * This formatter is not written to the parcel, so each restored instance builds its own, using
     * the device's default locale.
     */
    @IgnoredOnParcel
    @Transient private val mDataFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * start_time is in seconds and Date needs milliseconds, so 86400 becomes 86400000, which
     * prints 1970-01-02 in a UTC default zone.
     */
    fun getStartTimeStr(): String =
        mDataFormat.format(Date(start_time * 1000))

}
