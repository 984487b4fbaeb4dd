package com.symelia.video.viewmodel.publish

import com.symelia.video.common.Result
import com.symelia.video.viewmodel.BaseViewModel
import com.symelia.video.prefs.DataRepository
import f.y.a.d_2
import f.y.a.v_2

class PublishClassViewModel(private val repository: DataRepository, private val scopeProvider: v_2) : BaseViewModel<Result<*>>() {


    /**
     * The state type is Result<*>, so observers get the published value untyped and must cast it
     * themselves.
     */
    fun publish(id: Long, content: String) {
        repository.publishClassNotice(id, content)
                .v(EitherToResultMapper)
                .G(Result.cancelled())
                .E(ErrorToResultMapper)
                .e(d_2.a(scopeProvider))
                .b { mutableLiveData.j(it) }

    }

}
