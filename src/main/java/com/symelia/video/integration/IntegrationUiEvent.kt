package com.symelia.video.integration

import com.symelia.video.model.bean.IntegrationItem

/**
 * Result of a successful load; failures are reported through the view state's throwable.
 */
sealed class IntegrationUiEvent {
    //Data empty
    object EmptyResult : IntegrationUiEvent()

    //Load success with data
    data class DataLoadSuccess(val list: List<IntegrationItem>) : IntegrationUiEvent()
}
