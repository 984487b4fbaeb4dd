/*
 * Keeps the path of an image picked through PictureSelector and exposes it read-only as
 * selectedPath. Alongside it sit three helper objects: recordSource and courseSource are built on
 * the shared repository, while filterHelper takes no arguments.
 */
package com.symelia.video.askleave

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.lifecycle.SimpleLifecycleViewModel
import com.luck.picture.lib.PictureSelector
import com.symelia.video.feedback.LeaveCircleViewModel
import com.symelia.video.feedback.LeaveSubmitter
import com.symelia.video.feedback.UploadViewModel
import com.symelia.video.prefs.DataRepository

class LeaveViewModel(private val repository: DataRepository) :
    SimpleLifecycleViewModel() {

    /**
     * 记录图片路径
     */
    private val selectedPathData = MutableLiveData<String>()
    val selectedPath: LiveData<String>
        get() = selectedPathData

    val recordSource = LeaveCircleViewModel(repository)

    val courseSource = LeaveSubmitter(repository)
    val filterHelper = UploadViewModel()

    fun handlePickerResult(data: Intent?) {
        val selectList = PictureSelector.obtainMultipleResult(data)
        // An empty selection keeps the previous path. With several picks, only the first one's
        // realPath is stored.
        if (selectList.isNotEmpty()) {
            val media = selectList.first()
            selectedPathData.value = media.realPath
        }
    }

}
