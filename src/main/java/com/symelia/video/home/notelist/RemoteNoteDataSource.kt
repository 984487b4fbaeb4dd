/*
 * Wraps the user service's note list and note like calls as Flowables of Either, mapping each
 * BaseResp through a small mapper object. Both mappers apply the same rule on the response code,
 * so each emitted item is either the response data or the server message wrapped as
 * ApiError.ErrorText. Exceptions raised by the service stream do not pass through a mapper, so
 * they still end the Flowable with an error.
 */
package com.symelia.video.home.notelist

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.StudyNoteBean
import com.symelia.video.model.resp.BaseResp
import arrow.core.Either
import app.repository.RemoteDataSource
import io.reactivex.Flowable
import io.reactivex.functions.Function

class RemoteNoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {

    fun getNoteList(): Flowable<Either<ApiError, List<StudyNoteBean>>> {
        return serviceManager.userService.getFollowingNoteList()
            .map(NoteListResultMapper)
    }

    fun notePraise(id: Long, type: Int): Flowable<Either<ApiError, List<Any?>>> {
        return serviceManager.userService.likeNote(id, type)
            .map(PraiseResultMapper)
    }

    /**
     * Code 1 is the only success code: data goes to the Right side. Any other code puts the server
     * msg on the Left side.
     */
    private object NoteListResultMapper : Function<BaseResp<List<StudyNoteBean>>, Either<ApiError, List<StudyNoteBean>>> {
        override fun apply(it: BaseResp<List<StudyNoteBean>>): Either<ApiError, List<StudyNoteBean>> {
            return if (it.code != 1) {
                Either.left(ApiError.ErrorText(it.msg))
            } else {
                Either.right(it.data)
            }
        }
    }

    /**
     * Same code rule as NoteListResultMapper; for example, a response with code 0 and a msg
     * becomes a Left, while code 1 returns its data, which may hold null entries, as a Right.
     */
    private object PraiseResultMapper : Function<BaseResp<List<Any?>>, Either<ApiError, List<Any?>>> {
        override fun apply(it: BaseResp<List<Any?>>): Either<ApiError, List<Any?>> {
            return if (it.code != 1) {
                Either.left(ApiError.ErrorText(it.msg))
            } else {
                Either.right(it.data)
            }
        }
    }

}
