/*
 * Defines the one-off outcomes the settings screen reacts to: a version check starting, finishing
 * or failing, and a loaded dynamic menu list.
 */
package com.symelia.video.setting

import com.symelia.video.model.bean.DynamicMenuDataItem

sealed class SettingUiEvent {
    object UpdateCompleted : SettingUiEvent()
    object LoadingEvent : SettingUiEvent()

    data class RequestUpdateError(val error: Throwable) : SettingUiEvent() {
        override fun toString(): String {
            return "RequestUpdateError(error=$error)"
        }
    }

    data class DynamicMenuLoadSuccess(val list: List<DynamicMenuDataItem>) : SettingUiEvent() {
        override fun toString(): String {
            return "DynamicMenuLoadSuccess(list=$list)"
        }
    }
}
