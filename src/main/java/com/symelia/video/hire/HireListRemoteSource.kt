package com.symelia.video.hire

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.AgentHireItem

/**
 * 招聘列表远程数据 .
 **/
class HireListRemoteSource(private val serviceManager: ServiceManager) : f.b.a.c.a.d_2 {

  fun getHireItems(): h.a.f_2<c.a.a<ApiError, List<AgentHireItem>>> =
      serviceManager.messageService.getAgentHireList().v(HireItemsMapper)

  /**
   * Every list from getAgentHireList passes through unchanged; an empty list is not treated as an
   * error here.
   */
  object HireItemsMapper : h.a.b0.f_2<List<AgentHireItem>, c.a.a<ApiError, List<AgentHireItem>>> {
    override fun apply(it: List<AgentHireItem>): c.a.a<ApiError, List<AgentHireItem>> = c.a.a.a.b(it)
  }
}
