package com.symelia.video.classes.sign

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import arrow.core.Either
import com.symelia.video.api.requestPolicy
import com.symelia.video.classes.ClassesRepository
import com.symelia.video.common.LoadResult
import com.symelia.video.model.resp.ClassesDetailResp
import com.symelia.video.model.resp.StudentInfo
import com.uber.autodispose.AutoDispose

class ClassDetailViewModel(private val repository: ClassesRepository) : f.b.a.c.c.c_2() {

  private val _liveDataClassId = MutableLiveData<Long>()
  private val classDetailLiveData = MutableLiveData<LoadResult<ClassesDetailResp?>>()
  private val signInLiveData = MutableLiveData<LoadResult<Any>>()

  val liveDataClassId: LiveData<Long>
    get() = _liveDataClassId

  val classDetail: LiveData<LoadResult<ClassesDetailResp?>>
    get() = classDetailLiveData

  val signInResult: LiveData<LoadResult<Any>>
    get() = signInLiveData

  fun loadClassDetail(id: Long) {
    // Errors become failure results, so observers never see a stream error; cancelled is emitted
    // before any result.
    repository.loadCircleDetail(id)
        .h(requestPolicy())
        .map { either ->
          when (either) {
            is Either.Right -> {
              LoadResult.Factory.success(either.b)
            }
            is Either.Left -> {
              LoadResult.Factory.failure(either.a)
            }
          }
        }
        .startWith(LoadResult.Factory.cancelled())
        .onErrorReturn { LoadResult.Factory.failure(it) }
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe { classDetailLiveData.postValue(it) }
  }

  fun restoreClassId(bundle: Bundle) {
    // A missing key yields 0.
    val classId = bundle.getLong("key_class_id")
    // postValue is asynchronous, so signInStudents called right after this may still read null and
    // do nothing.
    _liveDataClassId.postValue(classId)
  }

  fun signInStudents(list: MutableList<StudentInfo>) {
    val classesId = _liveDataClassId.value
    if (classesId != null) {
      // Names are joined with a trailing comma: ["A", "B"] gives "A,B,"; an empty list gives "".
      val stringBuilder = StringBuilder()
      list.forEach {
        stringBuilder.append(it.student_name)
            .append(",")
      }
      val students = stringBuilder.toString()

      // The later startWith is emitted first, so observers get progress, then cancelled, then the
      // result.
      repository.signInClass(classesId, students)
          .map { either ->
            when (either) {
              is Either.Right -> {
                LoadResult.Factory.success(either.b)
              }
              is Either.Left -> {
                LoadResult.Factory.failure(either.a)
              }
            }
          }
          .startWith(LoadResult.Factory.cancelled())
          .startWith(LoadResult.Factory.progress())
          .onErrorReturn { LoadResult.Factory.failure(it) }
          .`as`(AutoDispose.autoDisposable(this))
          .subscribe { signInLiveData.postValue(it) }
    }
  }
}
