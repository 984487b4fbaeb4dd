/*
 * Loads the school feedback configuration for the signed-in user's phone number and publishes
 * results through the inherited mutableLiveData, disposing the subscription when scopeProvider
 * ends.
 */
package com.symelia.video.feedback

import com.symelia.video.account.UserSession
import com.symelia.video.common.LoadResult
import com.symelia.video.model.bean.SchoolFeedbackConfig
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.functions.Function

class SchoolFeedbackConfigViewModel(
    private val repository: DataRepository,
    private val scopeProvider: ScopeProvider
) : BaseViewModel<LoadResult<SchoolFeedbackConfig>>() {

    fun loadSchoolFeedbackConfig() {
        // Without user info or a phone number nothing is requested and nothing is emitted, so
        // observers keep the last value they saw. Otherwise a cancelled result comes before the
        // repository's items.
        UserSession.getUserInfo()?.phone?.let { phone ->
            repository
                .getSchoolFeedbackConfig(phone)
                .startWith(LoadResult.cancelled())
                .onErrorReturn(SchoolFeedbackConfigFailureMapper)
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    mutableLiveData.value = it
                }
        }
    }

    /**
     * Turns any stream error into a final failure result.
     */
    private object SchoolFeedbackConfigFailureMapper : Function<Throwable, LoadResult<SchoolFeedbackConfig>> {
        override fun apply(t: Throwable): LoadResult<SchoolFeedbackConfig> {
            return LoadResult.failure(t)
        }
    }
}
