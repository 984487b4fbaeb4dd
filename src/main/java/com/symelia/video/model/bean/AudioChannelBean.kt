package com.symelia.video.model.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * @function 音频频道的名称与令牌
 */
@Parcelize
data class AudioChannelBean(
    @SerializedName("channelName") val name: String = "", val token: String = ""
) : Parcelable
