/*
 * Holds one study note with its author, like state and raw images string; the companion constants
 * are the codes that status and is_open take.
 */
package com.symelia.video.model.bean

data class StudyNoteBean(
    val add_time: Long =0,
    val avatar_url: String ="",
    val id: Long =0,
    val images: String ="",
    val nickname: String ="",
    val note_book: String ="",
    val status: Int =0,
    val uid: Long =0,
    //图片集合
    var mPhotoList: ArrayList<String>? = null,
    //点赞数量
    var zan_num: Int = 0,
    //是否点赞 1;已点赞  2:未点赞
    var is_zan: Int = 2,
    val settled_days: Int =0,
    //开放：1  私人：2
    val is_open: String?
) {
    companion object {
        /**
         * These are strings because is_open is a nullable String, so a null is_open matches
         * neither value.
         */
        const val NOTE_PUBLIC = "1"
        const val NOTE_PRIVATE = "2"
        //审核状态
        const val STATUS_UNDER_PASS=0
        const val STATUS_PASS=1
        const val STATUS_DENY=2
    }

}
