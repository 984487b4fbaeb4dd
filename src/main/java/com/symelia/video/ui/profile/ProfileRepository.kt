/*
 * Gives the profile screen province picker data from the local asset, and sends profile updates
 * and avatar uploads through the remote source. A successful update also copies the submitted
 * fields into the user info held by UserSession. Uploads first turn a file path into a multipart
 * part.
 */
package com.symelia.video.ui.profile

import app.core.RxSchedulers
import app.repository.DataSourcePair
import app.core.AppSchedulers
import arrow.core.Either
import com.symelia.video.account.UserSession
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.ProvincePickerData
import com.symelia.video.model.req.UserProfileReq
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfileRepository(
    remoteDataSource: ProfileRemoteDataSource,
    localDataSource: ProfileLocalDataSource
) : DataSourcePair<ProfileRemoteDataSource, ProfileLocalDataSource>(remoteDataSource, localDataSource) {
    /**
     * Holds the Single built on the first getProvinceData call; later calls reuse that Single.
     */
    private var provinceData: Single<ProvincePickerData>? = null

    fun getProvinceData(): Single<ProvincePickerData> {
        if (provinceData == null) {
            provinceData = localDataSource.loadProvinceData()
        }
        // Each returned Single subscribes on the io scheduler, which keeps the asset read off the
        // caller's thread.
        return provinceData!!.subscribeOn(RxSchedulers.io)
    }

    fun updateProfile(token: String, userInfo: UserProfileReq): Flowable<Either<ApiError, Int>> {
        return remoteDataSource.updateUserProfile(
            token,
            userInfo.nickname,
            userInfo.avatar_url,
            userInfo.sex,
            userInfo.province,
            userInfo.city,
            userInfo.wechat,
            userInfo.phone,
            userInfo.personal_intro
        ).doOnNext(UpdateProfileObserver(userInfo))
    }

    fun uploadAvatar(filePath: String): Flowable<Either<ApiError, String>> {
        val file = File(filePath)
        val body = RequestBody.create("image/*".toMediaTypeOrNull(), file)
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        return remoteDataSource.uploadImage(part).subscribeOn(AppSchedulers.ioScheduler)
    }

    private class UpdateProfileObserver(
        private val userProfileReq: UserProfileReq
    ) : Consumer<Either<ApiError, Int>> {
        override fun accept(it: Either<ApiError, Int>) {
            when (it) {
                is Either.Right -> {
                    val code = it.b
                    // A user must already be in UserSession, because a null here makes the !!
                    // throw inside the stream. Only the eight request fields are copied; all other
                    // fields keep their session values.
                    val userInfo = UserSession.getUserInfo()!!
                    val updated = userInfo.copy(
                        nickname = userProfileReq.nickname,
                        avatar_url = userProfileReq.avatar_url,
                        sex = userProfileReq.sex,
                        phone = userProfileReq.phone,
                        province = userProfileReq.province,
                        city = userProfileReq.city,
                        wechat = userProfileReq.wechat,
                        personal_intro = userProfileReq.personal_intro
                    )
                    UserSession.setUserInfo(updated)
                }
                is Either.Left -> {
                    val error = it.a
                }
            }
        }
    }
}
