/*
 * Loads a class's detail and signs students into that class through the repository, publishing
 * each stage as a LoadResult on LiveData. Both requests map the repository's Either to success or
 * failure, add a starting state before the result, turn stream errors into failure, and are
 * disposed with this view model. Sign-in reads the class id set by restoreClassId, so that call
 * has to take effect first.
 */
package com.symelia.video.classes.sign

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import arrow.core.Either
import com.symelia.video.error.create
import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.classes.ClassesRepository
import com.symelia.video.common.LoadResult
import com.symelia.video.model.resp.ClassesDetailResp
import com.symelia.video.model.resp.StudentInfo
import com.uber.autodispose.AutoDispose

class ClassDetailViewModel(private val repository: ClassesRepository) : SimpleLifecycleViewModel() {

  private val _liveDataClassId = MutableLiveData<Long>()
  private val classDetailLiveData = MutableLiveData<LoadResult<ClassesDetailResp?>>()
  private val signInLiveData = MutableLiveData<LoadResult<Any>>()

  val liveDataClassId: LiveData<Long>
    get() = _liveDataClassId

  val classDetail: LiveData<LoadResult<ClassesDetailResp?>>
    get() = classDetailLiveData

  val signInResult: LiveData<LoadResult<Any>>
    get() = signInLiveData

  /**
   * Emits cancelled first, then a success or failure for each repository item. postValue may drop
   * an earlier state if a newer one is posted before the main thread runs.
   */
  fun loadClassDetail(id: Long) {
    repository.loadClassesDetail(id)
        .compose(create())
        .map { either ->
          when (either) {
            is Either.Right -> {
              LoadResult.success(either.b)
            }
            is Either.Left -> {
              LoadResult.failure(either.a)
            }
          }
        }
        .startWith(LoadResult.cancelled())
        .onErrorReturn { LoadResult.failure(it) }
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe { classDetailLiveData.postValue(it) }
  }

  fun restoreClassId(bundle: Bundle) {
    // A missing key yields 0 rather than null.
    val classId = bundle.getLong("key_class_id")
    // postValue applies later on the main thread, so the value may still be unset right after this
    // returns.
    _liveDataClassId.postValue(classId)
  }

  fun signInStudents(list: MutableList<StudentInfo>) {
    val classesId = _liveDataClassId.value
    // Without a restored id, the call does nothing and no state is posted.
    if (classesId != null) {
      val stringBuilder = StringBuilder()
      list.forEach {
        stringBuilder.append(it.student_name)
            .append(",")
      }
      // Each name gets a trailing comma: A and B give "A,B,", and an empty list gives an empty
      // string.
      val students = stringBuilder.toString()

      repository.signIn(classesId, students)
          .map { either ->
            when (either) {
              is Either.Right -> {
                LoadResult.success(either.b)
              }
              is Either.Left -> {
                LoadResult.failure(either.a)
              }
            }
          }
          .startWith(LoadResult.cancelled())
          .startWith(LoadResult.progressing(0))
          .onErrorReturn { LoadResult.failure(it) }
          .`as`(AutoDispose.autoDisposable(this))
          .subscribe { signInLiveData.postValue(it) }
    }
  }
}
