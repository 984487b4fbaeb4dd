/*
 * Lets ViewModelProvider build an AgentLeaderViewModel from a LeaderRepository and LoginPrefs
 * supplied when the factory is constructed.
 */
package com.symelia.video.agent.leader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.LoginPrefs

@Suppress("UNCHECKED_CAST")
class AgentLeaderViewModelFactory(
        private val repository: LeaderRepository,
        private val bindPhoneLocalRepository: LoginPrefs
) : ViewModelProvider.Factory {
        /**
         * The result is cast to T unchecked, which is why the warning is suppressed above.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AgentLeaderViewModel(
                repository,
                bindPhoneLocalRepository
        ) as T
}
