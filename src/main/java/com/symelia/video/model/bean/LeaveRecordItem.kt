/*
 * Immutable holder for one leave record, carrying student and class ids and names, a nullable
 * thumb and text fields.
 */
package com.symelia.video.model.bean

data class LeaveRecordItem(val add_time: Long, val class_id: Long, val class_name: String, val description: String, val id: Long, val qingjia_time : String,val thumb:String?, val uphone: String, val yuanyin: String, val student_id: Long, val student_name: String) {

}
