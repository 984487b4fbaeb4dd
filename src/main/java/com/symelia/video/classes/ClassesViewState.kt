/*
 * Immutable screen state whose copies compare by value, so equal states are not emitted again.
 */
package com.symelia.video.classes

data class ClassesViewState(val isLoading: Boolean, val throwable: Throwable?, val uiEvent: UiEvent?) {
    companion object {

        fun initial(): ClassesViewState {
            return ClassesViewState(false, null, null)
        }

    }
}
