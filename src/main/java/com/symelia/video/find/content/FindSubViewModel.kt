package com.symelia.video.find.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.s_2
import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.common.Result
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.StandardVideoBean
import com.symelia.video.playlist.VideoRepository
import f.y.a.d_2

class FindSubViewModel(private val repository: VideoRepository) : SimpleLifecycleViewModel() {
    private val videoListLiveData = s_2<List<StandardVideoBean>>()
    fun getVideoList(): LiveData<List<StandardVideoBean>> = videoListLiveData

    fun loadVideoList() {
        // Both arguments are fixed at 1, so every call repeats the same request.
        repository.loadVideoList(1, 1)
            .h(ResultFactory.create())
            .v { either ->
                when (either) {
                    is c.a.a.c_2 -> Result.success(either.a())
                    is c.a.a.b_2 -> Result.failure(either.a())
                }
            }
            .E { Result.failure(it) }
            .e(d_2.a(this))
            .b {
                // Loading and Failure are ignored, so on error the list keeps its last value.
                when (it) {
                    is Result.Loading -> {
                        // Sample not implement
                    }

                    is Result.Failure -> {
                        // Sample not implement
                    }

                    is Result.Success -> {
                        // Copies into a new ArrayList so observers never share the result's list.
                        videoListLiveData.j(ArrayList(it.data))
                    }
                }
            }
    }
}
