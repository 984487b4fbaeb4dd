/*
 * Remote data source for the rules screen that keeps the ServiceManager it is given and declares
 * no members.
 */
package com.symelia.video.credit.rules

import app.repository.RemoteDataSource
import com.symelia.video.api.ServiceManager

class RulesRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {
}
