package com.symelia.video.hire

import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AgentHireItem

/**
 * 招聘列表数据仓库 .
 **/
class HireListRepository(
    remoteDataSource: HireListRemoteSource,
    localDataSource: HireListMarker
) : f.b.a.c.a.a<HireListRemoteSource, HireListMarker>(remoteDataSource, localDataSource) {

  // 在 io 线程请求，在 ui 线程回调
  fun getHireList(): h.a.f_2<c.a.a<ApiError, List<AgentHireItem>>> =
      b().getHireItems()
          .K(f.b.a.f.b_2.d.a())
          .w(f.b.a.f.b_2.d.b())
}
