package com.symelia.video.model.resp

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 班级详情
 */
@Parcelize
data class ClassesDetailResp(
    val class_info: ClassInfo = ClassInfo(),
    val student_list: List<StudentInfo> = emptyList(),
    val online_num: Int = 0,  //在线人数
    val teaching_group_leader: Boolean = false  //教学组长，true 是，false 否
) : Parcelable
