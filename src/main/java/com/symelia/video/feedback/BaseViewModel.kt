package com.symelia.video.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.s_2

abstract class BaseViewModel<T> {
    private val mutableLiveData = s_2<T>()
    /**
     * Exposes the same object as read-only LiveData; only subclasses can set values.
     */
    val liveData: LiveData<T> = mutableLiveData

    protected fun getMutableLiveData(): s_2<T> = mutableLiveData
}
