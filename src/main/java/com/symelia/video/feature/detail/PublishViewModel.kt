package com.symelia.video.feature.detail

import android.util.LongSparseArray
import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.Result
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.CategoryPickerBean
import com.symelia.video.model.bean.UploadedVideoItem
import com.symelia.video.model.bean.UploadedVideos
import com.symelia.video.model.req.PublishFeatureRequest
import com.symelia.video.model.resp.ChannelCategoryEntity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import logging.ext.log

class PublishViewModel(private val repository: FeatureDetailRepository) :
    SimpleLifecycleViewModel() {

  /**
   * Seeded with initial(), so value stays non-null until the subject terminates. Every null check
   * below relies on that.
   */
  private val mViewStateSubject =
      BehaviorSubject.createDefault(FeatureDetailViewState.initial())

  val channelCategories = ArrayList<ChannelCategoryEntity>()
  /**
   * categoryPickers, categoryNames, courseLists and courseNames are parallel: index i in each
   * refers to the same top-level category. knowledgeMap is keyed by course id.
   */
  val categoryPickers = ArrayList<CategoryPickerBean>()
  val categoryNames = ArrayList<String>()
  val courseLists = ArrayList<List<CategoryPickerBean>>()
  val courseNames = ArrayList<List<String>>()
  val knowledgeMap = LongSparseArray<List<CategoryPickerBean>>()
  val publishRequest = PublishFeatureRequest()
  val uploadedVideos = ArrayList<UploadedVideoItem>()

  val viewState: Observable<FeatureDetailViewState>
    get() = mViewStateSubject.hide()

  fun loadChannelCategories(forPicker: Boolean) {
    // startWith emits Cancelled first as the loading marker. onErrorReturn turns stream errors
    // into Failure, so subscribe, which has no error handler, never receives onError. AutoDispose
    // ties the subscription to this lifecycle.
    repository.loadChannelCategories()
        .compose(ResultFactory.create())
        .map {
          when (it) {
            is Either.Right -> Result.success(it.b)
            is Either.Left -> Result.failure(it.a)
          }
        }
        .startWith(Result.cancelled())
        .onErrorReturn { error -> Result.failure(error) }
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe { result: Result<List<ChannelCategoryEntity>> ->
          when (result) {
            is Result.Cancelled -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(isLoading = true, throwable = null, uiEvent = null))
            }
            is Result.Failure -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(isLoading = false, throwable = result.error, uiEvent = null))
            }
            is Result.Success -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")

              // Picker data: category -> courses -> knowledge points per course
              if (forPicker) {
                // The picker lists are only appended to, never cleared here, so each call with
                // forPicker = true adds every category again.
                result.data.forEach { category ->
                  if (category.name == "推荐") return@forEach
                  categoryPickers.add(
                      CategoryPickerBean(category.id, category.name))
                  categoryNames.add(category.name)

                  val course = ArrayList<CategoryPickerBean>()
                  val courseName = ArrayList<String>()

                  category.child.forEach {
                    course.add(CategoryPickerBean(it.id, it.name))
                    courseName.add(it.name)

                    val knowledge = ArrayList<CategoryPickerBean>()
                    // Keeps points where data_sum <= max_pub: 5 of 5 stays, 6 of 5 is dropped. A
                    // course whose points are all dropped still gets an empty list.
                    it.child.forEach { k ->
                      // 将三级栏目知识点发布已达上限包含在内
                      if (k.data_sum <= k.max_pub) {
                        knowledge.add(CategoryPickerBean(k.id, k.name))
                      }
                    }
                    // A repeated course id replaces the earlier entry.
                    knowledgeMap.put(it.id, knowledge)
                  }

                  courseLists.add(course)
                  courseNames.add(courseName)
                }
              } else {
                // In the non-picker path the list is replaced, so repeated loads do not
                // accumulate.
                channelCategories.clear()
                channelCategories.addAll(result.data)
              }

              // InitialState is emitted on success for both paths.
              mViewStateSubject.onNext(
                  state.copy(
                      isLoading = false,
                      throwable = null,
                      uiEvent = FeatureDetailState.InitialState))
            }
          }
        }
  }

  fun setGrade(grade: Int?) {
    // null is stored as-is and passed on in the event.
    publishRequest.grade = grade
    val state = mViewStateSubject.value
        ?: throw NullPointerException(
            "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
    mViewStateSubject.onNext(
        state.copy(
            isLoading = false,
            throwable = null,
            uiEvent = FeatureDetailState.GradeUpdateState(grade)))
  }

  fun updateLevel(level: Int) {
    publishRequest.level = level
    val state = mViewStateSubject.value
        ?: throw NullPointerException(
            "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
    mViewStateSubject.onNext(
        state.copy(
            isLoading = false,
            throwable = null,
            uiEvent = FeatureDetailState.HardshipUpdateState(level)))
  }

  fun loadUploadedVideos() {
    repository.getUploadedVideos()
        .compose(ResultFactory.create())
        .map {
          when (it) {
            is Either.Right -> Result.success(it.b)
            is Either.Left -> Result.failure(it.a)
          }
        }
        .startWith(Result.cancelled())
        .onErrorReturn { error -> Result.failure(error) }
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe { result: Result<UploadedVideos> ->
          when (result) {
            is Result.Cancelled -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(isLoading = true, throwable = null, uiEvent = null))
            }
            is Result.Failure -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(isLoading = false, throwable = result.error, uiEvent = null))
            }
            is Result.Success -> {
              // Cleared first so a reload replaces the list. Circle videos come first with
              // publicVideo = false, then public ones with publicVideo = true.
              uploadedVideos.clear()
              result.data.circle_video.forEach {
                it.publicVideo = false
                uploadedVideos.add(it)
              }
              result.data.public_video.forEach {
                it.publicVideo = true
                uploadedVideos.add(it)
              }
              // An empty result emits LoadingState, not a success event, so the UI gets no
              // DataLoadSuccessState when there are no videos.
              val uiEvent = if (uploadedVideos.isEmpty())
                FeatureDetailState.LoadingState
              else FeatureDetailState.DataLoadSuccessState(result.data)
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(
                      isLoading = false,
                      throwable = null,
                      uiEvent = uiEvent
                  ))
            }
          }
        }
  }

  fun publishFeature() {
    "publishFeature -> request = [$publishRequest]".log()
    repository.publishFeature(publishRequest)
        .compose(ResultFactory.create())
        .map {
          when (it) {
            is Either.Right -> Result.success(it.b)
            is Either.Left -> Result.failure(it.a)
          }
        }
        .startWith(Result.cancelled())
        .onErrorReturn { error -> Result.failure(error) }
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe { result: Result<Any> ->
          when (result) {
            is Result.Cancelled -> {
              // Unlike the other loads, the Cancelled marker here leaves isLoading false and emits
              // IdleState.
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(
                      isLoading = false,
                      throwable = null,
                      uiEvent = FeatureDetailState.IdleState))
            }
            is Result.Failure -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              // The error travels only inside the event; throwable stays null. A null
              // localizedMessage becomes an empty string.
              mViewStateSubject.onNext(
                  state.copy(
                      isLoading = false,
                      throwable = null,
                      uiEvent = FeatureDetailState.PublishErrorState(
                          result.error.localizedMessage ?: "")))
            }
            is Result.Success -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(
                      isLoading = false,
                      throwable = null,
                      uiEvent = FeatureDetailState.PublishSuccessState("")))
            }
          }
        }
  }

}
