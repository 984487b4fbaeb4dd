package com.symelia.video.viewmodel.chat

import com.symelia.video.common.Result
import com.symelia.video.error.ResultFactory
import com.symelia.video.viewmodel.BaseViewModel
import com.symelia.video.model.bean.RecentChatItem
import com.symelia.video.prefs.DataRepository
import f.y.a.d_2
import f.y.a.v_2

class RecentChatViewModel(private val repository: DataRepository, private val scopeProvider: v_2) : BaseViewModel<Result<List<RecentChatItem>>>() {


    /**
     * When force is false, a failed load posts nothing, so observers keep the last value they
     * received.
     */
    fun loadRecentChats(force: Boolean) {

        repository.getChatRecent()
                .h(ResultFactory.create())
                .v(RecentChatResultMapper)
                .G(Result.cancelled())
                .E(RecentChatErrorMapper)
                .e(d_2.a(scopeProvider))
                .b {
                    // Failures go to w.a.a.d even when force suppresses posting them.
                    if (it is Result.Failure) {
                        w.a.a.d(it.error, "error")
                    }
                    // without force only successful results are published
                    if (force) {
                        mutableLiveData.j(it)
                    } else if (it is Result.Success) {
                        mutableLiveData.j(it)
                    }
                }
    }

}
