package com.symelia.video.feature.list

import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.FeatureItem
import h.a.f_2

/**
 * 功能列表仓库
 */
class FeatureRepository(
    remote:FeatureRemoteDataSource,
    local: FeatureListConfig
) : f.b.a.c.a.a<FeatureRemoteDataSource, FeatureListConfig>(remote,local) {
    /**
     * 获取应用功能列表
     */
    fun getFeatureList(): f_2<c.a.a<ApiError, List<FeatureItem>>> {
        val schedulers = f.b.a.f.b_2.d
        // A response code other than 1 reaches callers as an ApiError value inside the result,
        // produced by the data source's mapper.
        return b().getFeatureList()
            .K(schedulers.a())
            .w(schedulers.b())
    }

    /**
     * 删除应用功能
     */
    fun deleteFeature(id: Long): f_2<c.a.a<ApiError, Any?>> {
        val schedulers = f.b.a.f.b_2.d
        return b().deleteFeature(id)
            .K(schedulers.a())
            .w(schedulers.b())
    }
}
