package com.symelia.video.viewmodel.chat

import com.symelia.video.common.Result
import com.symelia.video.viewmodel.BaseViewModel
import com.symelia.video.prefs.DataRepository
import f.y.a.d_2
import f.y.a.v_2

class PushBackgroundViewModel(private val repository: DataRepository, private val scopeProvider: v_2) : BaseViewModel<Result<String>>() {


    /**
     * content defaults to an empty string, so callers may pass only a title; the repository
     * receives it unchanged.
     */
    fun pushBackground(id: Long, title: String, content: String = "") {
        repository.pushBackground(id, title, content)
                .v(StringResultMapper)
                .G(Result.cancelled())
                .E(PushBackgroundErrorMapper)
                .e(d_2.a(scopeProvider))
                .b { mutableLiveData.j(it) }
    }
}
