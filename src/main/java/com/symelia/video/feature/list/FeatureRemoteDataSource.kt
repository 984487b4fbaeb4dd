/*
 * Fetches the feature list and deletes a feature through the message service, turning each
 * BaseResp reply into an Either. A response code other than 1 becomes a left ApiError.ErrorText
 * carrying the server message, while code 1 becomes a right holding the payload. Each method maps
 * its service Flowable through a stateless mapper object, so nothing is kept between calls.
 */
package com.symelia.video.feature.list

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.FeatureItem
import com.symelia.video.model.resp.BaseResp
import app.repository.RemoteDataSource
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * 功能列表远程数据源
 */
class FeatureRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {
    /**
     * 获取应用功能列表
     */
    fun getFeatureList(): Flowable<Either<ApiError, List<FeatureItem>>> {
        return serviceManager.messageService.getFeatures()
            .map(FeatureListResponseMapper)
    }

    /**
     * 删除应用功能
     */
    fun deleteFeature(id: Long): Flowable<Either<ApiError, Any>> {
        // The id is passed as is to deleteTopic, and the reply payload is kept as Any, since only
        // success or failure matters to callers.
        return serviceManager.messageService.deleteTopic(id)
            .map(DeleteResponseMapper)
    }

    /**
     * 功能列表响应映射
     */
    private object FeatureListResponseMapper :
        Function<BaseResp<List<FeatureItem>>, Either<ApiError, List<FeatureItem>>> {
        override fun apply(it: BaseResp<List<FeatureItem>>): Either<ApiError, List<FeatureItem>> {
            // Only code 1 counts as success, so codes 0 and -1 both yield ErrorText(msg).
            return if (it.code != 1) {
                Either.left(ApiError.ErrorText(it.msg))
            } else {
                Either.right(it.data)
            }
        }
    }

    /**
     * 删除信息响应映射
     */
    private object DeleteResponseMapper :
        Function<BaseResp<Any>, Either<ApiError, Any>> {
        override fun apply(it: BaseResp<Any>): Either<ApiError, Any> {
            return if (it.code != 1) {
                Either.left(ApiError.ErrorText(it.msg))
            } else {
                Either.right(it.data)
            }
        }
    }
}
