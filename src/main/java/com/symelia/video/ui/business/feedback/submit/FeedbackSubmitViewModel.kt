/*
 * Holds the state of the feedback submission screen: the path of a picked picture, published as
 * LiveData, and helper objects built from the shared repository. Picker results arrive as an
 * Intent through onPictureResult, which keeps only the real path of the first selected item.
 */
package com.symelia.video.ui.business.feedback.submit

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.lifecycle.SimpleLifecycleViewModel
import com.luck.picture.lib.PictureSelector
import com.symelia.video.feedback.SchoolFeedbackConfigViewModel
import com.symelia.video.feedback.SchoolFeedbackSubmitter
import com.symelia.video.feedback.UploadViewModel
import com.symelia.video.prefs.DataRepository

class FeedbackSubmitViewModel(private val repository: DataRepository) : SimpleLifecycleViewModel() {

  /**
   * Only this class writes the path; views get it as read-only LiveData through selectedPath.
   */
  private val selectedPathData: MutableLiveData<String> = MutableLiveData()
  val selectedPath: LiveData<String>
    get() = selectedPathData

  /**
   * Gets this view model along with the repository, as pickerHelper does.
   */
  val uploadHelper: SchoolFeedbackSubmitter = SchoolFeedbackSubmitter(repository, this)

  val pickerHelper: SchoolFeedbackConfigViewModel = SchoolFeedbackConfigViewModel(repository, this)

  val feedbackData: UploadViewModel = UploadViewModel()

  fun onPictureResult(intent: Intent?) {
    val selectList = PictureSelector.obtainMultipleResult(intent)
    // An empty selection leaves the previous path unchanged. With three pictures picked, only the
    // first is kept.
    if (selectList.isNotEmpty()) {
      val path = selectList.first()
      val realPath = path.realPath
      // Assigning value directly requires the main thread, where picker results are delivered.
      selectedPathData.value = realPath
    }
  }
}
