package com.symelia.video.viewmodel.publish

import com.symelia.video.common.LoadResult
import com.symelia.video.feedback.BaseViewModel
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider

class PublishClassViewModel(private val repository: DataRepository, private val scopeProvider: ScopeProvider) : BaseViewModel<LoadResult<*>>() {


    /**
     * The state type is LoadResult<*>, so observers get the published value untyped and must cast it
     * themselves.
     */
    fun publish(id: Long, content: String) {
        repository.setCircleNotice(id, content)
                .map(EitherToResultMapper)
                .startWith(LoadResult.cancelled<Any?>())
                .onErrorReturn(ErrorToResultMapper)
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe { mutableLiveData.value = it }

    }

}
