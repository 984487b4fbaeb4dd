package com.symelia.video.classshare.intro

import app.core.AppSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.ClassShareInfoBean
import io.reactivex.Observable
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 班级分享的仓库类
 */
class ShareRepository(remoteDataSource: ShareRemoteDataSource , localDataSource: ClassIntroModule) :
        DataSourcePair<ShareRemoteDataSource , ClassIntroModule>(remoteDataSource, localDataSource) {

    /**
     * 获取班级分享详情
     */
    fun getClassShare(id: Long): Observable<Either<ApiError , ClassShareInfoBean>> =
            remoteDataSource.getClassShare(id)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)

    /**
     * 更新班级信息
     */
    fun updateClassInfo(id: Long , images: String, feature: String, content: String): Observable<Either<ApiError , Any>> =
            remoteDataSource.updateClassInfo(id, images, feature, content)
                .subscribeOn(AppSchedulers.ioScheduler)
                .observeOn(AppSchedulers.mainScheduler)

    /**
     * 上传指定路径的图片
     */
    fun uploadImage(filePath: String): Observable<Either<ApiError , String>> {

        //根据路径获取图片文件
        val file = File(filePath)

        //建立RequestBody，第一个参数为媒体类型,第二个为图片文件
        val requestFile = RequestBody.create("image/*".toMediaTypeOrNull(), file)

        //这里的partName是用file ,
        //参数分别为(请求参数名; 文件名称; RequestBody对象)
        val part = MultipartBody.Part.createFormData("file", file.name, requestFile)

        // The part is built on the caller's thread before subscribeOn takes effect, and only the
        // request runs on the io scheduler. OkHttp reads the file when the body is written, so a
        // missing file appears as a stream error rather than an exception here.
        return remoteDataSource.uploadImage(part)
                    .subscribeOn(AppSchedulers.ioScheduler)
                    .observeOn(AppSchedulers.mainScheduler)
    }
}
