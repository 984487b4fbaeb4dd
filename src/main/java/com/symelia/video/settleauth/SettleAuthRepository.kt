/*
 * Wraps each remote call so the network work subscribes on the IO scheduler and results arrive on
 * the main scheduler, ready for the ViewModel to observe. The local source is held, but no method
 * here uses it. Before delegating, uploadImage also turns a file path into a multipart part.
 */
package com.symelia.video.settleauth

import app.core.AppSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AgentAuthBean
import com.symelia.video.model.bean.SettleAuthBean
import com.symelia.video.model.bean.TeacherAuthBean
import io.reactivex.Flowable
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class SettleAuthRepository(remoteDataSource: SettleAuthRemoteSource, localDataSource: SettleAuthLocalSource) :
    DataSourcePair<SettleAuthRemoteSource, SettleAuthLocalSource>(remoteDataSource, localDataSource) {
    fun fetchSettleAuths(): Flowable<Either<ApiError, List<SettleAuthBean>>> =
        remoteDataSource.fetchSettleAuths()
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)

    fun uploadAgentAuth(bean: AgentAuthBean): Flowable<Either<ApiError, String>> =
        remoteDataSource.uploadAgentAuth(bean)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)

    fun uploadTeacherAuth(bean: TeacherAuthBean): Flowable<Either<ApiError, String>> =
        remoteDataSource.uploadTeacherAuth(bean)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)

    // Sends the file as the multipart form field "file".
    fun uploadImage(filePath: String): Flowable<Either<ApiError, String>> {
        // Nothing checks that the path exists or is readable, and a file such as /data/x/p.jpg is
        // sent with the filename p.jpg.
        val path = File(filePath)
        val reqFile = path.asRequestBody("image/*".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("file", path.name, reqFile)
        // Like the other calls, an observeOn(AppSchedulers.mainScheduler) step follows.
        return remoteDataSource.uploadImage(body)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }
}
