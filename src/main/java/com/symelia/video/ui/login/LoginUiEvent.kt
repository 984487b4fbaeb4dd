/*
 * One-shot UI signals; only an idle event exists here.
 */
package com.symelia.video.ui.login

sealed class LoginUiEvent {
    object IdleEvent : LoginUiEvent()
}
