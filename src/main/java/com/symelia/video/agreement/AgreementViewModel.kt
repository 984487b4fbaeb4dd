package com.symelia.video.agreement

import com.symelia.video.prefs.DataRepository
import com.symelia.video.prefs.PreferenceRepository
import com.symelia.video.viewmodel.chat.RecentChatViewModel

class AgreementViewModel(
    private val repository: DataRepository,
    private val prefRepo: PreferenceRepository
) : f.b.a.c.c.c_2() {
    val pageController = RecentChatViewModel(repository, this)
    /**
     * Read from prefRepo on every access, so it always reflects the stored value, not a cached
     * one.
     */
    val isAgreed: Boolean
        get() = prefRepo.isClosedTips2
    fun agree() {
        prefRepo.isClosedTips = true
    }
}
