/*
 * An immutable snapshot of the login screen; observeViewState uses equality over all four fields
 * to skip repeats.
 */
package com.symelia.video.ui.login

import com.symelia.video.model.resp.UserInfo

data class LoginViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val loginInfo: UserInfo?,
    val uiEvent: LoginUiEvent?
) {
    companion object {
        /**
         * Because this is a getter, each read builds a new but equal instance.
         */
        val initialState: LoginViewState
            get() = LoginViewState(
                isLoading = false,
                throwable = null,
                loginInfo = null,
                uiEvent = null
            )
    }
}
