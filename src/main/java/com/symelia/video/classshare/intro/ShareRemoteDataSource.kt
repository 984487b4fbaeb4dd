/*
 * Wraps three ServiceManager calls as Observables and turns each response into an Either. A code
 * other than 1 becomes Left holding the response message as ApiError.ErrorText, while code 1
 * becomes Right with the useful payload. Errors raised by the network call itself are not mapped
 * by these operators and reach subscribers as stream errors.
 */
package com.symelia.video.classshare.intro

import app.repository.RemoteDataSource
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.ClassShareInfoBean
import io.reactivex.Observable
import okhttp3.MultipartBody

/**
 * 班级分享的远程数据源
 */
class ShareRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {

    /**
     * 获取分享详情
     * @param id Long 班级ID
     * @return Observable<Either<ApiError, ClassShareInfoBean>>
     */
    fun getClassShare(id: Long): Observable<Either<ApiError , ClassShareInfoBean>> {
        return serviceManager.messageService.getClassShareInfo(id).toObservable()
                .map {
                    // Only code 1 counts as success; for example, a response with code 0 and msg
                    // "denied" yields Left(ErrorText("denied")).
                    if (it.code != 1) {
                        Either.left(ApiError.ErrorText(it.msg))
                    } else  {
                        Either.right(it.data)
                    }
                }
    }

    /**
     * 更新班级信息
     * @param id Long 班级ID
     * @return Observable<Either<ApiError, Any>>
     */
    fun updateClassInfo(id: Long , images: String, feature: String, content: String): Observable<Either<ApiError , Any>> {
        return serviceManager.userService.updateClassSettings(id, images, feature, content).toObservable()
            .map {
                if (it.code != 1) {
                    Either.left(ApiError.ErrorText(it.msg))
                } else  {
                    // On success a null data is replaced with Unit, so Right never carries null.
                    Either.right(it.data ?: Unit)
                }
            }
    }

    /**
     * 上传图片,成功时返回响应中的消息
     * @param image MultipartBody.Part 图片表单
     * @return Observable<Either<ApiError, String>>
     */
    fun uploadImage(image: MultipartBody.Part): Observable<Either<ApiError , String>> {
        return serviceManager.userService.uploadImage(image).toObservable()
            .map {
                if (it.code != 1) {
                    Either.left(ApiError.ErrorText(it.msg))
                } else  {
                    // On success this returns msg rather than data, so the caller receives the
                    // message text as the upload result.
                    Either.right(it.msg)
                }
            }
    }
}
