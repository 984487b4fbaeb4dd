/*
 * Carries one recommended video's data and lets it be written to and rebuilt from an Android
 * Parcel. writeToParcel writes the fields in constructor order, and Creator.createFromParcel reads
 * them back in that same order. Each nullable Long is preceded by an Int flag. The companion
 * exposes CREATOR, which Android uses to rebuild the object.
 */
package com.symelia.video.model.resp

import android.os.Parcel
import android.os.Parcelable

//推荐视频信息
data class RecVideoInfo(
    val avatar_url :String,
    val comment_sum:Int,
    val is_collect:Long ?=null,
    val focus:Long ?=null,
    val is_like:Long ?=null,
    val like_sum:Int,
    val nickname:String,
    val no_sum:Int,
    val ok_sum:Int,
    val share_sum:Int,
    val source_url:String,
    val title:String,
    val user_id:Long,
    val video_id:Long,
    val video_pic:String,
    val zhishidian:String ?=null,
    val see_sum:Int,
    val level:Int

    ): Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel exactly. Adding, removing
     * or reordering a field means changing both, or later values are read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar_url)
        parcel.writeInt(comment_sum)
        // For is_collect = 5, this writes 1 then 5; for null it writes only 0, so the reader knows
        // whether a Long follows.
        if (is_collect != null) {
            parcel.writeInt(1)
            parcel.writeLong(is_collect)
        } else {
            parcel.writeInt(0)
        }
        if (focus != null) {
            parcel.writeInt(1)
            parcel.writeLong(focus)
        } else {
            parcel.writeInt(0)
        }
        if (is_like != null) {
            parcel.writeInt(1)
            parcel.writeLong(is_like)
        }
        else
        {
            parcel.writeInt(0)
        }
        parcel.writeInt(like_sum)
        parcel.writeString(nickname)
        parcel.writeInt(no_sum)
        parcel.writeInt(ok_sum)
        parcel.writeInt(share_sum)
        parcel.writeString(source_url)
        parcel.writeString(title)
        parcel.writeLong(user_id)
        parcel.writeLong(video_id)
        parcel.writeString(video_pic)
        // The nullable zhishidian needs no flag, because writeString accepts null and readString
        // returns it.
        parcel.writeString(zhishidian)
        parcel.writeInt(see_sum)
        parcel.writeInt(level)

    }

    class Creator :Parcelable.Creator<RecVideoInfo>{
    override fun createFromParcel(parcel: Parcel): RecVideoInfo {
        // The three flag checks rebuild the nullable Longs, and !! throws if a non-null string
        // field held null.
        return RecVideoInfo(
            parcel.readString()!!,
            parcel.readInt(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt()
            )
    }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to fill.
         */
        override fun newArray(size: Int): Array<RecVideoInfo?> {
            return arrayOfNulls(size)
        }

}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecVideoInfo> = Creator()
    }
}
