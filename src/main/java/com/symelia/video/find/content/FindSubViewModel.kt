/*
 * Loads the video list from the repository and publishes only successful results through LiveData.
 * Loading and failure states reach the subscriber but do nothing.
 */
package com.symelia.video.find.content

import com.symelia.video.error.create
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.StandardVideoBean
import com.symelia.video.playlist.VideoRepository
import com.uber.autodispose.AutoDispose

class FindSubViewModel(private val repository: VideoRepository) : SimpleLifecycleViewModel() {
    private val videoListLiveData = MutableLiveData<List<StandardVideoBean>>()
    fun getVideoList(): LiveData<List<StandardVideoBean>> = videoListLiveData

    fun loadVideoList() {
        // create() turns the stream into Either values. Right becomes success and Left becomes
        // failure. onErrorReturn turns any stream error into a failure, so the subscriber never
        // receives onError. AutoDispose ends the subscription with this view model's lifecycle.
        repository.getVideoList(1, 1)
            .compose(create())
            .map<LoadResult<List<StandardVideoBean>>> { either ->
                when (either) {
                    is Either.Right -> LoadResult.success(either.b)
                    is Either.Left -> LoadResult.failure(either.a)
                }
            }
            .onErrorReturn { LoadResult.failure(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is LoadResult.Loading -> {
                        // Sample not implement
                    }

                    is LoadResult.Failure -> {
                        // Sample not implement
                    }

                    is LoadResult.Success -> {
                        // The data is copied into a new list. setValue must run on the main
                        // thread.
                        videoListLiveData.value = ArrayList(it.data)
                    }
                    else -> {}
                }
            }
    }
}
