package com.symelia.video.hire

import app.core.AppSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import io.reactivex.Flowable
import com.symelia.video.model.bean.AgentHireItem

/**
 * 招聘列表数据仓库 .
 **/
class HireListRepository(
    remoteDataSource: HireListRemoteSource,
    localDataSource: HireListMarker
) : DataSourcePair<HireListRemoteSource, HireListMarker>(remoteDataSource, localDataSource) {

  // 在 io 线程请求，在 ui 线程回调
  fun getHireList(): Flowable<Either<ApiError, List<AgentHireItem>>> =
      remoteDataSource.getHireItems()
          .subscribeOn(AppSchedulers.ioScheduler)
          .observeOn(AppSchedulers.mainScheduler)
}
