/*
 * Persists the user's agreement: isAgreed reads the isClosedTips push preference and agree sets it
 * to true.
 */
package com.symelia.video.agreement

import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.prefs.DataRepository
import com.symelia.video.prefs.PushPrefs
import com.symelia.video.viewmodel.chat.RecentChatViewModel

class AgreementViewModel(
    private val repository: DataRepository,
    private val prefRepo: PushPrefs
) : SimpleLifecycleViewModel() {
    /**
     * Receives this view model as its owner.
     */
    val pageController = RecentChatViewModel(repository, this)
    val isAgreed: Boolean
        get() = prefRepo.isClosedTips
    fun agree() {
        prefRepo.isClosedTips = true
    }
}
