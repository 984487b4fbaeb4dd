/*
 * Fetches the agent hire list from the message service and wraps each emitted list as a Right,
 * giving callers an Either-typed stream.
 */
package com.symelia.video.hire

import app.repository.RemoteDataSource
import arrow.core.Either
import com.symelia.video.error.ApiError
import io.reactivex.Flowable
import io.reactivex.functions.Function
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.AgentHireItem

/**
 * 招聘列表远程数据 .
 **/
class HireListRemoteSource(private val serviceManager: ServiceManager) : RemoteDataSource {

  fun getHireItems(): Flowable<Either<ApiError, List<AgentHireItem>>> =
      serviceManager.messageService.getAgentHireList().map(HireItemsMapper)

  /**
   * It never yields Left, so service failures arrive as stream errors.
   */
  object HireItemsMapper : Function<List<AgentHireItem>, Either<ApiError, List<AgentHireItem>>> {
    override fun apply(it: List<AgentHireItem>): Either<ApiError, List<AgentHireItem>> = Either.right(it)
  }
}
