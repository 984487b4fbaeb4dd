/*
 * Snapshot that the profile edit screen renders, holding loading flag, error, profile payload and
 * province picker data.
 */
package com.symelia.video.ui.profile

import com.symelia.video.model.bean.ProvincePickerData
import com.symelia.video.model.req.UserProfileReq

data class ProfileEditViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val userProfileReq: UserProfileReq?,
    val provincePickerData: ProvincePickerData?,
) {
    companion object {
        /**
         * The starting state shows loading and carries no error or payload.
         */
        fun initial() = ProfileEditViewState(
            isLoading = true,
            throwable = null,
            userProfileReq = null,
            provincePickerData = null,
        )
    }

    /**
     * Two states are equal only when all four fields match. Throwables are compared with their own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProfileEditViewState

        if (isLoading != other.isLoading) return false
        if (throwable != other.throwable) return false
        if (userProfileReq != other.userProfileReq) return false
        if (provincePickerData != other.provincePickerData) return false

        return true
    }

    /**
     * The four field hashes are combined with multiplier 31, and null fields contribute 0,
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = isLoading.hashCode()
        result = 31 * result + (throwable?.hashCode() ?: 0)
        result = 31 * result + (userProfileReq?.hashCode() ?: 0)
        result = 31 * result + (provincePickerData?.hashCode() ?: 0)
        return result
    }
}
