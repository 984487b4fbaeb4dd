/*
 * Publishes a note with optional images. Local image paths are uploaded one at a time through
 * CosUploader, and each returned path is appended to a comma-separated images string. The chain
 * re-enters publish until the list is empty, then calls the repository. Each phase replaces the
 * state in a BehaviorSubject, which the UI reads through observeViewState.
 */
package com.symelia.video.ui.publish.note

import com.symelia.video.model.bean.StudyNoteBean
import arrow.core.Either
import com.symelia.video.account.CosUploader
import com.symelia.video.error.ApiError
import com.symelia.video.common.LoadResult
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferState
import app.lifecycle.SimpleLifecycleViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class NotePublishViewModel(private val repository: NotePublishRepository) : SimpleLifecycleViewModel() {

    /**
     * Seeded with an empty state, so updateViewState always finds a value and a new subscriber
     * gets the latest state at once.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(NotePublishViewState.empty())

    /**
     * hide() returns a read-only view, so callers cannot push states.
     */
    fun observeViewState(): Observable<NotePublishViewState> = viewStateSubject.hide()

    /**
     * The list is consumed in place. With list [a, b] and images "", a uploads as p1 and
     * publish([b], "p1") runs. Then b uploads as p2, and publish([], "p1,p2") sends the note.
     */
    fun publish(content: String, list: ArrayList<String>?, images: String = "", isOpen: Boolean) {
        if (list.isNullOrEmpty()) {
            Timber.d("processUpload with images = $images")
            publishNote(content, images, isOpen)
        } else {
            uploadImages(content, list, images, isOpen)
        }
    }

    private fun updateViewState(publishState: NotePublishState) {
        val state = viewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${NotePublishViewState::class.java}> not contain value.")
        // This is a positional copy: the first two fields reset to false and null on every update,
        // and only the third takes the new phase.
        viewStateSubject.onNext(state.copy(false, null, publishState))
    }

    private fun publishNote(content: String, images: String, isOpen: Boolean) {
        // The Cancelled seed from startWith is emitted first, so CompletedState is set as soon as
        // the stream is subscribed, before PublishedState or an error. onErrorReturn turns stream
        // errors into a Failure, so subscribe never gets an onError. AutoDispose ties the
        // subscription to this ViewModel's lifecycle.
        repository.publishNote(content, images, (if (isOpen) StudyNoteBean.NOTE_PUBLIC else StudyNoteBean.NOTE_PRIVATE))
            .map(PublishResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(ThrowableToFailureMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is LoadResult.Cancelled -> updateViewState(NotePublishState.CompletedState)
                    is LoadResult.Failure -> updateViewState(NotePublishState.NotePublishError("学记发布失败：${result.error.localizedMessage}"))
                    is LoadResult.Success -> updateViewState(NotePublishState.PublishedState)
                    else -> {}
                }
            }
    }

    // Uploads the first image, then continues with the remaining ones, collecting the uploaded paths.
    private fun uploadImages(content: String, list: ArrayList<String>, images: String, isOpen: Boolean) {
        Timber.d("uploadImage with imageSize = ${list.size}")
        // UploadingState is set again before every image.
        updateViewState(NotePublishState.UploadingState)

        // list.first() cannot fail here, because publish only calls this with a non-empty list.
        CosUploader.instance.uploadFile(5, list.first(), object : CosUploader.UploadListener {
            override fun onProgress(progress: Int) {
            }

            override fun onStateChanged(state: TransferState) {
            }

            override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?, absolutePath: String) {
                Timber.d("uploadImage onResultSuccess absolutePath = $absolutePath")

                // Dropping the uploaded path lets the next publish call see only what remains;
                // without it the same image would upload again and again.
                list.removeAt(0)

                // The first path has no leading comma.
                publish(content, list, if (images.isNotEmpty()) "$images,$absolutePath" else absolutePath, isOpen)
            }

            override fun onFail(request: CosXmlRequest?, exception: CosXmlClientException?, serviceException: CosXmlServiceException?) {
                // The client exception's message wins if both exceptions are present.
                val msg = when {
                    exception != null -> exception.errorMessage
                    serviceException != null -> serviceException.errorMessage
                    else -> "upload error with unknown reason"
                }

                // A failed upload ends the chain: the remaining images are not uploaded and the
                // note is not published.
                updateViewState(NotePublishState.NotePublishError(msg))
            }
        })
    }

    /**
     * Right becomes Success with the response data, and Left becomes Failure with the ApiError.
     */
    private object PublishResultMapper : Function<Either<ApiError, List<Any?>>, LoadResult<List<Any?>>> {
        override fun apply(either: Either<ApiError, List<Any?>>): LoadResult<List<Any?>> {
            return when (either) {
                is Either.Right -> {
                    LoadResult.success(either.b)
                }
                is Either.Left -> {
                    LoadResult.failure(either.a)
                }
            }
        }
    }

    private object ThrowableToFailureMapper : Function<Throwable, LoadResult<List<Any?>>> {
        override fun apply(it: Throwable): LoadResult<List<Any?>> {
            return LoadResult.failure(it)
        }
    }
}
