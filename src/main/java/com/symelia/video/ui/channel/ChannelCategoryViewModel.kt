/*
 * Loads channel categories and holds them for two uses: a plain channel list, or a three-level
 * picker (category, course, knowledge) flattened into index-aligned lists and a map. Every outcome
 * and user choice is published as a ChannelViewState through one BehaviorSubject, and each update
 * is copied from the current state. loadCategories drives the loading, failure and success states.
 * updateGrade and updateHardship record picker choices in publishCategory and emit matching UI
 * events.
 */
package com.symelia.video.ui.channel

import android.util.LongSparseArray
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.model.bean.CategoryPickerBean
import com.symelia.video.model.bean.PublishCategoryBean
import com.symelia.video.model.resp.ChannelCategoryEntity
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import app.lifecycle.SimpleLifecycleViewModel

class ChannelCategoryViewModel(private val repository: ChannelCategoryRepository) : SimpleLifecycleViewModel() {

    /**
     * Filled only when loadCategories runs with forPicker false, and replaced wholesale on each
     * success.
     */
    val channelList = ArrayList<ChannelCategoryEntity>()
    /**
     * Top-level picker entries. Index i here matches index i in pickerNames, childCourses and
     * childNames.
     */
    val pickerCategories = ArrayList<CategoryPickerBean>()
    val pickerNames = ArrayList<String>()
    val childCourses = ArrayList<List<CategoryPickerBean>>()
    val childNames = ArrayList<List<String>>()
    /**
     * Maps a course id to its offered knowledge points. A course with none gets an empty list, and
     * a repeated course id replaces the earlier entry.
     */
    val knowledgeMap = LongSparseArray<List<CategoryPickerBean>>()
    val publishCategory = PublishCategoryBean()

    /**
     * Created with the initial state so that a value exists from the start. The null checks below
     * throw only if that value is ever missing.
     */
    private val mViewStateSubject = BehaviorSubject.createDefault<ChannelViewState>(ChannelViewState.initial())

    /**
     * hide() exposes a read-only stream, so observers cannot push states. Because it is a
     * BehaviorSubject, it replays the latest state, including its uiEvent, to each new subscriber.
     */
    val viewState: Observable<ChannelViewState>
        get() = mViewStateSubject.hide()

    fun loadCategories(forPicker: Boolean) {
        // The leading cancelled result serves as the loading signal, so isLoading turns on before
        // the request answers. onErrorReturn sits after startWith, so any stream error becomes a
        // single Failure and ends the stream. The subscription is bound to this view model through
        // AutoDispose.
        repository.loadChannelCategories()
            .compose(ResultFactory.create())
            .map(EitherToResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(ErrorToResultMapper)
            .`as`(AutoDispose.autoDisposable<LoadResult<List<ChannelCategoryEntity>>>(this))
            .subscribe { j ->
                when (j) {
                    is LoadResult.Cancelled -> {
                        // Loading: set isLoading and clear any previous error and event.
                        val state = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${ChannelViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(
                            state.copy(isLoading = true, throwable = null, uiEvent = null)
                        )
                    }
                    is LoadResult.Failure -> {
                        val state = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${ChannelViewState::class.java}> not contain value.")
                        // Failure leaves the previously filled lists untouched and only exposes
                        // the error.
                        mViewStateSubject.onNext(
                            state.copy(isLoading = false, throwable = j.error, uiEvent = null)
                        )
                    }
                    is LoadResult.Success -> {
                        val state = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${ChannelViewState::class.java}> not contain value.")
                        if (forPicker) {
                            // Flatten the category tree into the picker's linked columns
                            for (entity in j.data) {
                                // The entry with exactly this name is left out of the picker,
                                // together with all of its courses.
                                if ("推荐" == entity.name) {
                                    continue
                                }
                                pickerCategories.add(CategoryPickerBean(entity.id, entity.name))
                                pickerNames.add(entity.name)

                                val courses = ArrayList<CategoryPickerBean>()
                                val courseNames = ArrayList<String>()

                                for (course in entity.child) {
                                    courses.add(CategoryPickerBean(course.id, course.name))
                                    courseNames.add(course.name)
                                    // A fresh knowledge list is built per course. For example, a
                                    // point with data_sum 5 and max_pub 5 is kept, while one with
                                    // data_sum 6 is dropped.
                                    val knowledges = ArrayList<CategoryPickerBean>()
                                    for (knowledge in course.child) {
                                        // Only knowledge points still within their publish limit are offered
                                        if (knowledge.data_sum <= knowledge.max_pub) {
                                            knowledges.add(CategoryPickerBean(knowledge.id, knowledge.name))
                                        }
                                    }
                                    knowledgeMap.put(course.id, knowledges)
                                }

                                // Appended in the same iteration as pickerCategories, which keeps
                                // the columns index-aligned.
                                childCourses.add(courses)
                                childNames.add(courseNames)
                            }
                        } else {
                            channelList.clear()
                            channelList.addAll(j.data)
                        }
                        // Success clears isLoading and any error, and sets NoEvent rather than
                        // null.
                        mViewStateSubject.onNext(
                            state.copy(isLoading = false, throwable = null, uiEvent = ChannelUiEvent.NoEvent)
                        )
                    }
                    else -> {}
                }
            }
    }

    /**
     * Stores the chosen grade, which may be null, and emits UpdateGrade. This also resets
     * isLoading and clears any error.
     */
    fun updateGrade(grade: Int?) {
        publishCategory.grade = grade
        val state = mViewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${ChannelViewState::class.java}> not contain value.")
        mViewStateSubject.onNext(
            state.copy(isLoading = false, throwable = null, uiEvent = ChannelUiEvent.UpdateGrade(grade))
        )
    }

    /**
     * Follows the same pattern as updateGrade, for the hardship choice.
     */
    fun updateHardship(hardship: Int) {
        publishCategory.hardship = hardship
        val state = mViewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${ChannelViewState::class.java}> not contain value.")
        mViewStateSubject.onNext(
            state.copy(isLoading = false, throwable = null, uiEvent = ChannelUiEvent.UpdateHardship(hardship))
        )
    }

    /**
     * Left carries the ApiError into a failure result, and Right carries the list into a success
     * result.
     */
    private object EitherToResultMapper : Function<Either<ApiError, List<ChannelCategoryEntity>>, LoadResult<List<ChannelCategoryEntity>>> {
        override fun apply(either: Either<ApiError, List<ChannelCategoryEntity>>): LoadResult<List<ChannelCategoryEntity>> {
            return when (either) {
                is Either.Left -> LoadResult.failure(either.a)
                is Either.Right -> LoadResult.success(either.b)
            }
        }
    }

    /**
     * Any throwable reaching onErrorReturn, from the request or from mapping, becomes a failure
     * result.
     */
    private object ErrorToResultMapper : Function<Throwable, LoadResult<List<ChannelCategoryEntity>>> {
        override fun apply(it: Throwable): LoadResult<List<ChannelCategoryEntity>> {
            return LoadResult.failure(it)
        }
    }
}
