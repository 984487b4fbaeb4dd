/*
 * Holds the intro form state for one class and publishes it through a BehaviorSubject that the
 * view observes. loadClassShare fetches the existing share and reports loading, failure or a
 * RequestDataSuccess event. prepareUpload starts a recursive loop that works through photoList
 * from the front. Entries that pass isImageUrl are kept as they are, and the others are uploaded.
 * Each resulting URL is added to a comma-separated images string. When the list is empty,
 * updateClassShare submits feature, content and that string. photoList is changed in place. Every
 * emission copies the subject's current value, so fields that are not set are kept.
 */
package com.symelia.video.classshare.intro

import timber.log.Timber
import com.symelia.video.common.LoadResult
import com.symelia.video.common.isImageUrl
import com.symelia.video.error.ResultFactory
import com.uber.autodispose.AutoDispose
import app.lifecycle.SimpleLifecycleViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ClassIntroViewModel(private val repository: ShareRepository) :
    SimpleLifecycleViewModel() {
    /**
     * Seeded with initial(), so value is non-null and the copy calls below have a state to start
     * from.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(ClassIntroViewState.initial())
    val viewState: Observable<ClassIntroViewState>
        get() {
            // hide() exposes the stream read-only, so only this view model can push new states.
            return viewStateSubject.hide()
        }

    /**
     * Read by updateClassShare; while it is null, a finished upload loop submits nothing.
     */
    var classId: Long? = null

    /**
     * Base case and loop step of the upload recursion; images holds the URLs resolved so far and
     * starts empty. Example: with photoList [A, B], suppose A passes isImageUrl and uploading B
     * returns U. Then A is moved into images ("A"), B is uploaded and appended ("A,U"), the list
     * becomes empty, and "A,U" is submitted.
     */
    fun prepareUpload(
        photoList: ArrayList<String>,
        feature: String,
        content: String,
        images: String = ""
    ) {
        if (photoList.isEmpty()) {
            //如果imageList = 0，则直接提交所有的
            Timber.d("prepareUpload with images = $images")
            updateClassShare(feature,content,images)
        } else {
            //启动上传任务
            uploadImages(feature,content,photoList,images)

        }

    }

    /**
     * The later startWith is prepended last, so the order is Idle, then Cancelled, then the mapped
     * result. Idle falls to the else branch. onErrorReturn turns any stream error into a Failure
     * instead of ending silently, and AutoDispose ties the subscription to this view model's
     * lifecycle.
     */
    fun loadClassShare(classId: Long) {
        repository.getClassShare(classId)
            .compose(ResultFactory.create())
            .map(ShareInfoMapper)
            .startWith(LoadResult.cancelled())
            .startWith(LoadResult.idle())
            .onErrorReturn(ShareInfoErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                // Cancelled is the first item reaching this branch, so it serves as the "request
                // started" marker that turns isLoading on.
                when (it) {
                    is LoadResult.Cancelled -> {
                        viewStateSubject.onNext(
                            (viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${ClassIntroViewState::class.java}> not contain value.")).copy(
                                isLoading = true,
                                throwable = null,
                                uiEvent = null
                            )
                        )
                    }
                    is LoadResult.Failure -> {
                        // Keeps the error in throwable for the view and clears any earlier event,
                        // so a stale event is not shown again.
                        viewStateSubject.onNext(
                            (viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${ClassIntroViewState::class.java}> not contain value.")).copy(
                                isLoading = false,
                                throwable = it.error,
                                uiEvent = null
                            )
                        )
                    }
                    is LoadResult.Success -> {
                        viewStateSubject.onNext(
                            (viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${ClassIntroViewState::class.java}> not contain value.")).copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = ShareUiState.RequestDataSuccess(it.data)
                            )
                        )
                    }
                    else -> Unit

                }
            }
    }

    private fun updateClassShare(
        feature: String,
        content: String,
        images: String
    ) {
        // Nothing is submitted until a class id has been set
        classId?.let { id ->
            repository.updateClassInfo(
                id,
                images,
                feature,
                content
            )
                .map(ObjectResultMapper)
                .startWith(LoadResult.cancelled())
                .onErrorReturn(ObjectErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    // Cancelled, prepended by startWith, arrives first and emits Empty. Failure
                    // becomes an UpdateError carrying the error's localized message, and throwable
                    // stays null. Success emits Loading. isLoading is false in all three cases.
                    when (it) {
                        is LoadResult.Cancelled -> {
                            viewStateSubject.onNext(
                                (viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ClassIntroViewState::class.java}> not contain value.")).copy(
                                    isLoading = false,
                                    throwable = null,
                                    uiEvent = ShareUiState.Empty
                                )
                            )
                        }
                        is LoadResult.Failure -> {
                            viewStateSubject.onNext(
                                (viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ClassIntroViewState::class.java}> not contain value.")).copy(
                                    isLoading = false,
                                    throwable = null,
                                    uiEvent = ShareUiState.UpdateError("更新失败：" + it.error.localizedMessage)
                                )
                            )
                        }
                        is LoadResult.Success -> {
                            viewStateSubject.onNext(
                                (viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ClassIntroViewState::class.java}> not contain value.")).copy(
                                    isLoading = false,
                                    throwable = null,
                                    uiEvent = ShareUiState.Loading
                                )
                            )
                        }
                        else -> Unit

                    }

                }
        }
    }

    /**
     * Called only from prepareUpload's non-empty branch, so first() always has an element here.
     */
    private fun uploadImages(
        feature: String,
        content: String,
        photoList:ArrayList<String>,
        images: String
    ) {
        Timber.d("uploadImage with imageSize = ${photoList.size}")
        val itemFirst = photoList.first()
        // Entries that already pass isImageUrl are not uploaded; they are added to images and the
        // loop continues synchronously.
        if (itemFirst.isImageUrl()) {
            //直接进行索引下移，和上传下一张
            photoList.removeAt(0)

            // The comma is added only when images is non-empty, so "a" plus "b" gives "a,b", and
            // "" plus "b" gives "b" with no leading comma.
            prepareUpload(photoList, feature, content, if (images.isNotEmpty()) "$images,$itemFirst" else itemFirst)
            return
        }
        // The upload is asynchronous, so the next loop step runs inside the subscriber and not
        // after this call returns.
        repository.uploadImage(itemFirst)
            .compose(ResultFactory.create())
            .map(StringResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(StringErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                // Cancelled is emitted before the upload result and resets the event to Idle.
                if (it is LoadResult.Cancelled) {
                    viewStateSubject.onNext(
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${ClassIntroViewState::class.java}> not contain value.")).copy(
                            isLoading = false,
                            throwable = null,
                            uiEvent = ShareUiState.Idle
                        )
                    )
                } else if (it is LoadResult.Failure) {
                    // A failure stops the loop. The failed photo and all later ones stay in
                    // photoList, and nothing is submitted.
                    viewStateSubject.onNext(
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${ClassIntroViewState::class.java}> not contain value.")).copy(
                            isLoading = false,
                            throwable = null,
                            uiEvent = ShareUiState.UpdateError("image upload error")
                        )
                    )
                } else if (it is LoadResult.Success) {
                    // The head is removed only after a successful upload, so calling prepareUpload
                    // again with the same list after a failure retries from the photo that failed.
                    photoList.removeAt(0)
                    prepareUpload(photoList,feature,content,if (images.isNotEmpty()) "$images,${it.data}" else it.data)
                }
            }

    }

}
