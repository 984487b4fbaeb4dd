/*
 * Abstract base type for the uiEvent carried by SplashViewState.
 */
package com.symelia.video.ui.splash

abstract class SplashUiEvent
