/*
 * Gives subclasses a protected writable LiveData and exposes the same object read-only as
 * liveData.
 */
package com.symelia.video.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

abstract class BaseViewModel<T> {
    protected val mutableLiveData = MutableLiveData<T>()
    val liveData: LiveData<T> = mutableLiveData
}
