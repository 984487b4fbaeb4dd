/*
 * Holds one hire listing and lets it pass through an Android Parcel. writeToParcel writes the
 * fields in constructor order, and the nested Creator reads them back in that same order to
 * rebuild the item. The CREATOR field exposes that Creator to the Parcelable machinery. The write
 * and read sequences must stay aligned field by field, so adding, removing or reordering a
 * property needs matching edits in both.
 */
package com.symelia.video.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property defaults to an empty string or zero, so the item can be built with no arguments;
 * only warn_tips may be null.
 */
data class AgentHireItem(
    val abbreviation: String = "",
    val address: String = "",
    val avatar_url: String = "",
    val category: String  = "",//行业分类
    val classid: Int = 0,
    val company_id: Long = 0,
    val description: String =  "",
    val has_gjj: Int = 0,
    val has_shebao: Int = 0,
    val id: Long = 0,
    val is_home: Int = 0,
    val is_shenhe: Int = 0,
    val kemu: String = "",  //科目
    val likes: Int = 0,
    val money: String = "",
    val no_resulst: String = "",
    val people : String= "", //招聘人数
    val pub_time: Int = 0,
    val sex: Int = 0,
    val uid: Int = 0,
    val warn_tips: String? = null,
    val work_express: String = "",
    val xingzhi: Int = 0,
    val xueli: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings go out through writeString, company_id and id as longs, and the remaining numbers as
     * ints; flags is not consulted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(abbreviation)
        parcel.writeString(address)
        parcel.writeString(avatar_url)
        parcel.writeString(category)
        parcel.writeInt(classid)
        parcel.writeLong(company_id)
        parcel.writeString(description)
        parcel.writeInt(has_gjj)
        parcel.writeInt(has_shebao)
        parcel.writeLong(id)
        parcel.writeInt(is_home)
        parcel.writeInt(is_shenhe)
        parcel.writeString(kemu)
        parcel.writeInt(likes)
        parcel.writeString(money)
        parcel.writeString(no_resulst)
        parcel.writeString(people)
        parcel.writeInt(pub_time)
        parcel.writeInt(sex)
        parcel.writeInt(uid)
        parcel.writeString(warn_tips)
        parcel.writeString(work_express)
        parcel.writeInt(xingzhi)
        parcel.writeString(xueli)
    }

    class Creator : Parcelable.Creator<AgentHireItem> {
        override fun createFromParcel(parcel: Parcel): AgentHireItem {
            // Arguments are positional, so each read must match the type and position of the
            // matching write. Every string except warn_tips is asserted non-null with !!, so a
            // null in one of those slots throws a NullPointerException.
            return AgentHireItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AgentHireItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AgentHireItem> = Creator()
    }
}
