/*
 * Holds the publish screen's state: a loading flag, an optional error and an optional upload
 * result. initialState gives the idle starting point.
 */
package com.symelia.video.ui.publish

import com.symelia.video.upload.publish.TxPublishResult

data class VideoPublishViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uploadResult: TxPublishResult?
) {

    // Equality requires the exact same runtime class.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VideoPublishViewState

        if (isLoading != other.isLoading) return false
        // Throwable does not override equals, so two distinct errors with the same message still
        // make the states unequal.
        if (throwable != other.throwable) return false
        if (uploadResult != other.uploadResult) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: initialState hashes as 1237 (false), then 31·1237+0 = 38347, then 31·38347+0 =
        // 1188757.
        var result = isLoading.hashCode()
        result = 31 * result + (throwable?.hashCode() ?: 0)
        result = 31 * result + (uploadResult?.hashCode() ?: 0)
        return result
    }

    companion object {

        fun initialState(): VideoPublishViewState {
            return VideoPublishViewState(isLoading = false, throwable = null, uploadResult = null)
        }
    }
}
