/*
 * Parcelable id and name pair for a picked category.
 */
package com.symelia.video.model.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CategoryPickerBean(val id: Long, val name: String) : Parcelable
