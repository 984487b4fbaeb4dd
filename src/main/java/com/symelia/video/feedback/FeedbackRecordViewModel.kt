/*
 * Runs a feedback record search for each keyword posted to queryTrigger and republishes every
 * outcome through the inherited mutableLiveData. observeQueryTrigger must be called with a
 * lifecycle owner before posted keywords have any effect; each delivered keyword then starts its
 * own query stream, which is held until scopeProvider ends.
 */
package com.symelia.video.feedback

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.symelia.video.common.LoadResult
import com.symelia.video.model.bean.SchoolFeedbackRecordItem
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.functions.Function

class FeedbackRecordViewModel(
    private val repository: DataRepository,
    private val scopeProvider: ScopeProvider
) : BaseViewModel<LoadResult<List<SchoolFeedbackRecordItem>>>() {

    val queryTrigger = MutableLiveData<String>()

    private fun queryRecords(keyword: String) {
        // A cancelled result is sent ahead of the repository's items, and an error becomes one
        // last failure item rather than reaching subscribe.
        repository
            .getSchoolFeedbackRecords(keyword)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(FeedbackRecordFailureMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                mutableLiveData.value = it
            }
    }

    fun observeQueryTrigger(lifecycleOwner: LifecycleOwner) {
        queryTrigger.observe(lifecycleOwner, Observer {
            queryRecords(it)
        })
    }

    private object FeedbackRecordFailureMapper : Function<Throwable, LoadResult<List<SchoolFeedbackRecordItem>>> {
        override fun apply(t: Throwable): LoadResult<List<SchoolFeedbackRecordItem>> {
            return LoadResult.failure(t)
        }
    }
}
