/*
 * Loads the recent chat list and publishes LoadResult<List<RecentChatItem>> to the inherited live
 * data. The force flag decides whether the cancelled() value and failures reach observers, or only
 * successes.
 */
package com.symelia.video.viewmodel.chat

import com.symelia.video.error.create
import timber.log.Timber
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ResultFactory
import com.symelia.video.feedback.BaseViewModel
import com.symelia.video.model.bean.RecentChatItem
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider

class RecentChatViewModel(private val repository: DataRepository, private val scopeProvider: ScopeProvider) : BaseViewModel<LoadResult<List<RecentChatItem>>>() {


    fun loadRecentChats(force: Boolean) {

        // The transformer from create() is applied first, then RecentChatResultMapper. cancelled()
        // is emitted before either, and an upstream error becomes a failure through
        // RecentChatErrorMapper.
        repository.getRecentChats()
                .compose(create())
                .map(RecentChatResultMapper)
                .startWith(LoadResult.cancelled())
                .onErrorReturn(RecentChatErrorMapper)
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    // Failures are logged even when force suppresses posting them.
                    if (it is LoadResult.Failure) {
                        Timber.e(it.error, "error")
                    }
                    // without force only successful results are published
                    if (force) {
                        // Example: with force true, observers get cancelled() and then the success
                        // or failure. With force false, they skip cancelled() and any failure, so
                        // on an error the live data keeps its previous value.
                        mutableLiveData.value = it
                    } else if (it is LoadResult.Success) {
                        mutableLiveData.value = it
                    }
                }
    }

}
