/*
 * Runs the publish screen. It loads channel categories and uploaded videos from
 * FeatureDetailRepository, keeps the user's grade and level in a PublishFeatureRequest, and sends
 * that request. Each repository call goes through the same pipeline: it is composed through
 * ResultFactory, its Either values are mapped to LoadResult, a Cancelled result is put in front,
 * and stream errors become Failure. Every outcome becomes a new FeatureDetailViewState in one
 * BehaviorSubject, which the UI reads through viewState. The public lists are filled inside the
 * subscribers, so they are only current once the matching success state has been emitted.
 */
package com.symelia.video.feature.detail

import android.util.LongSparseArray
import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.CategoryPickerBean
import com.symelia.video.model.bean.UploadedVideoItem
import com.symelia.video.model.bean.UploadedVideos
import com.symelia.video.model.req.PublishFeatureRequest
import com.symelia.video.model.resp.ChannelCategoryEntity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class PublishViewModel(private val repository: FeatureDetailRepository) :
    SimpleLifecycleViewModel() {

  /**
   * Starts with initial() (not loading, no error, no event), so the first handler finds a value
   * and a new subscriber gets the latest state at once.
   */
  private val mViewStateSubject =
      BehaviorSubject.createDefault(FeatureDetailViewState.initial())

  /**
   * Filled only by loadChannelCategories(false), with every category in the order the repository
   * returned them.
   */
  val channelCategories = ArrayList<ChannelCategoryEntity>()
  /**
   * The four picker lists are appended in the same loop, so index i in each refers to the same
   * top-level category, and courseLists[i][j] and courseNames[i][j] refer to the same course.
   */
  val categoryPickers = ArrayList<CategoryPickerBean>()
  val categoryNames = ArrayList<String>()
  val courseLists = ArrayList<List<CategoryPickerBean>>()
  val courseNames = ArrayList<List<String>>()
  /**
   * Maps a course id to its knowledge points. It is not cleared between loads, and put replaces
   * the list for any course id that appears again.
   */
  val knowledgeMap = LongSparseArray<List<CategoryPickerBean>>()
  /**
   * Built up across calls: setGrade and updateLevel write into it, and publishFeature sends
   * whatever it holds at that moment.
   */
  val publishRequest = PublishFeatureRequest()
  val uploadedVideos = ArrayList<UploadedVideoItem>()

  /**
   * hide() exposes the subject as read-only, so callers can observe states but cannot push new
   * ones.
   */
  val viewState: Observable<FeatureDetailViewState>
    get() = mViewStateSubject.hide()

  /**
   * forPicker chooses where a successful result goes: true rebuilds the three-level picker lists
   * and false replaces channelCategories. Both paths then emit InitialState.
   */
  fun loadChannelCategories(forPicker: Boolean) {
    // startWith puts a Cancelled result ahead of the data, and the subscriber treats it as loading
    // started. onErrorReturn turns a stream error into Failure, so the subscriber never receives
    // onError. AutoDispose ends the subscription with this view model's scope.
    repository.loadChannelCategories()
        .compose(ResultFactory.create())
        .map {
          // Right carries the data and Left the error, so the subscriber only has to handle
          // LoadResult.
          when (it) {
            is Either.Right -> LoadResult.success(it.b)
            is Either.Left -> LoadResult.failure(it.a)
          }
        }
        .startWith(LoadResult.cancelled())
        .onErrorReturn { error -> LoadResult.failure(error) }
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe { result: LoadResult<List<ChannelCategoryEntity>> ->
          when (result) {
            is LoadResult.Cancelled -> {
              // This is always the first emission because of startWith, so isLoading becomes true
              // before any data arrives.
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(isLoading = true, throwable = null, uiEvent = null))
            }
            is LoadResult.Failure -> {
              // On failure the error is kept in throwable for the UI, and any earlier event is
              // cleared.
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(isLoading = false, throwable = result.error, uiEvent = null))
            }
            is LoadResult.Success -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")

              // Picker data: category -> courses -> knowledge points per course
              if (forPicker) {
                // The picker lists are cleared first, so a repeated call with forPicker = true
                // replaces the categories rather than adding them again.
                categoryPickers.clear()
                categoryNames.clear()
                courseLists.clear()
                courseNames.clear()
                // The category whose name equals the literal checked below gets no picker entry,
                // no course list and no knowledge entries, so the aligned lists stay aligned.
                result.data.forEach { category ->
                  if (category.name == "推荐") return@forEach
                  categoryPickers.add(
                      CategoryPickerBean(category.id, category.name))
                  categoryNames.add(category.name)

                  // course and courseName get one entry per child, in the same order.
                  val course = ArrayList<CategoryPickerBean>()
                  val courseName = ArrayList<String>()

                  category.child.forEach {
                    course.add(CategoryPickerBean(it.id, it.name))
                    courseName.add(it.name)

                    // Example: a knowledge point with data_sum 5 and max_pub 5 is kept, while one
                    // with data_sum 6 and max_pub 5 is dropped. The list can end up empty.
                    val knowledge = ArrayList<CategoryPickerBean>()
                    it.child.forEach { k ->
                      // 将三级栏目知识点发布已达上限包含在内
                      if (k.data_sum <= k.max_pub) {
                        knowledge.add(CategoryPickerBean(k.id, k.name))
                      }
                    }
                    // The key is the course id, not its position, so the picker finds a course's
                    // knowledge points through its CategoryPickerBean id.
                    knowledgeMap.put(it.id, knowledge)
                  }

                  courseLists.add(course)
                  courseNames.add(courseName)
                }
              } else {
                // This branch keeps every category, including the one the picker branch skips.
                channelCategories.clear()
                channelCategories.addAll(result.data)
              }

              // Emitted only after the lists are filled, so a UI that reacts to InitialState sees
              // complete data.
              mViewStateSubject.onNext(
                  state.copy(
                      isLoading = false,
                      throwable = null,
                      uiEvent = FeatureDetailState.InitialState))
            }
            else -> {}
          }
        }
  }

  /**
   * Stores grade (null allowed) in the request and echoes it as an UpdateGrade event. It sets no
   * loading flag and no error.
   */
  fun setGrade(grade: Int?) {
    publishRequest.grade = grade
    val state = mViewStateSubject.value
        ?: throw NullPointerException(
            "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
    mViewStateSubject.onNext(
        state.copy(
            isLoading = false,
            throwable = null,
            uiEvent = FeatureDetailState.UpdateGrade(grade)))
  }

  /**
   * Works the same way as setGrade, but for the level, which is emitted as UpdateHardship.
   */
  fun updateLevel(level: Int) {
    publishRequest.level = level
    val state = mViewStateSubject.value
        ?: throw NullPointerException(
            "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
    mViewStateSubject.onNext(
        state.copy(
            isLoading = false,
            throwable = null,
            uiEvent = FeatureDetailState.UpdateHardship(level)))
  }

  fun loadUploadedVideos() {
    repository.loadUploadedVideos()
        .compose(ResultFactory.create())
        .map {
          when (it) {
            is Either.Right -> LoadResult.success(it.b)
            is Either.Left -> LoadResult.failure(it.a)
          }
        }
        .startWith(LoadResult.cancelled())
        .onErrorReturn { error -> LoadResult.failure(error) }
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe { result: LoadResult<UploadedVideos> ->
          when (result) {
            is LoadResult.Cancelled -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(isLoading = true, throwable = null, uiEvent = null))
            }
            is LoadResult.Failure -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(isLoading = false, throwable = result.error, uiEvent = null))
            }
            is LoadResult.Success -> {
              // Cleared first so a reload replaces the list. Circle videos come first with
              // isPublicVideo = false, then public ones with isPublicVideo = true.
              uploadedVideos.clear()
              // Example: with 2 circle and 3 public videos, indices 0 and 1 have isPublicVideo
              // false and indices 2 to 4 have it true. The items are changed in place before they
              // are added.
              result.data.circle_video.forEach {
                it.isPublicVideo = false
                uploadedVideos.add(it)
              }
              result.data.public_video.forEach {
                it.isPublicVideo = true
                uploadedVideos.add(it)
              }
              // An empty result emits LoadingState, not a success event, so the UI gets no
              // DataLoadSuccess when there are no videos.
              val uiEvent = if (uploadedVideos.isEmpty())
                FeatureDetailState.LoadingState
              else FeatureDetailState.DataLoadSuccess(result.data)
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
            else -> {}
          }
        }
  }

  /**
   * Sends publishRequest as it stands, so setGrade, updateLevel and any other edits must come
   * first. Unlike the loads, a failure here goes into a PublishError event and not into throwable.
   */
  fun publishFeature() {
    Timber.d("publishFeature -> request = [$publishRequest]")
    repository.publishFeature(publishRequest)
        .compose(ResultFactory.create())
        .map {
          when (it) {
            is Either.Right -> LoadResult.success(it.b)
            is Either.Left -> LoadResult.failure(it.a)
          }
        }
        .startWith(LoadResult.cancelled())
        .onErrorReturn { error -> LoadResult.failure(error) }
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe { result: LoadResult<Any> ->
          when (result) {
            is LoadResult.Cancelled -> {
              // Here Cancelled does not mean loading: it emits IdleState with isLoading false.
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(
                      isLoading = false,
                      throwable = null,
                      uiEvent = FeatureDetailState.IdleState))
            }
            is LoadResult.Failure -> {
              // The error text travels in the event, and a null localizedMessage becomes an empty
              // string.
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(
                      isLoading = false,
                      throwable = null,
                      uiEvent = FeatureDetailState.PublishError(
                          result.error.localizedMessage ?: "")))
            }
            is LoadResult.Success -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${FeatureDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  state.copy(
                      isLoading = false,
                      throwable = null,
                      uiEvent = FeatureDetailState.PublishSuccess("")))
            }
            else -> {}
          }
        }
  }

}
