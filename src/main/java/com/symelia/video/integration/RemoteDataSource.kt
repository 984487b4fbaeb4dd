/*
 * Fetches integration items from ServiceManager's messageService and turns each response wrapper
 * into an Either: Right with its data when the code is 1, otherwise Left with an
 * ApiError.ErrorText built from its message.
 */
package com.symelia.video.integration

import app.repository.RemoteDataSource as IRemoteDataSource
import arrow.core.Either
import com.symelia.video.api.ServiceManager
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.IntegrationItem
import io.reactivex.Flowable

class RemoteDataSource(private val serviceManager: ServiceManager) : IRemoteDataSource {

    /**
     * Remote fetch integration list.
     *
     */
    fun getIntegrationList(): Flowable<Either<ApiError, List<IntegrationItem>>> {
        // The explicit type argument lets both branches widen to one Either type.
        return serviceManager.messageService.getIntegrationItems()
            .map<Either<ApiError, List<IntegrationItem>>> {
                // Any code other than 1 is reported as an API error.
                if (it.code != 1) {
                    Either.left(ApiError.ErrorText(it.msg))
                } else {
                    Either.right(it.data)
                }
            }
    }
}
