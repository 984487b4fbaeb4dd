package com.symelia.video.feature.list

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.FeatureItem
import com.symelia.video.model.resp.BaseResp
import app.repository.d_2
import h.a.f_2

/**
 * 功能列表远程数据源
 */
class FeatureRemoteDataSource(private val serviceManager: ServiceManager) : d_2 {
    /**
     * 获取应用功能列表
     */
    fun getFeatureList(): f_2<c.a.a<ApiError, List<FeatureItem>>> {
        return serviceManager.messageService.getFeatureList()
            .v(FeatureListResponseMapper)
    }

    /**
     * 删除应用功能
     */
    fun deleteFeature(id: Long): f_2<c.a.a<ApiError, Any?>> {
        return serviceManager.messageService.deleteFeature(id)
            .v(DeleteResponseMapper)
    }

    /**
     * 功能列表响应映射
     */
    private object FeatureListResponseMapper :
        h.a.b0.f_2<BaseResp<List<FeatureItem>>, c.a.a<ApiError, List<FeatureItem>>> {
        override fun apply(it: BaseResp<List<FeatureItem>>): c.a.a<ApiError, List<FeatureItem>> {
            // Only code 1 counts as success. Any other code becomes ErrorText carrying the
            // server's msg, and data is dropped.
            return if (it.code != 1) {
                c.a.a.a(ApiError.ErrorText(it.msg))
            } else {
                // data is passed on as received, with no empty or null check.
                c.a.a.b(it.data)
            }
        }
    }

    /**
     * 删除信息响应映射
     */
    private object DeleteResponseMapper :
        h.a.b0.f_2<BaseResp<Any?>, c.a.a<ApiError, Any?>> {
        override fun apply(it: BaseResp<Any?>): c.a.a<ApiError, Any?> {
            // This is the same rule as the list mapper: only code 1 succeeds, and the payload
            // itself is left uninterpreted.
            return if (it.code != 1) {
                c.a.a.a(ApiError.ErrorText(it.msg))
            } else {
                c.a.a.b(it.data)
            }
        }
    }
}
