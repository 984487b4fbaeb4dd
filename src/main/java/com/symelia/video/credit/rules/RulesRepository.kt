/*
 * Hands the rules remote data source to RemoteDataSourceHolder; the internal constructor limits
 * creation to this module.
 */
package com.symelia.video.credit.rules

import app.repository.RemoteDataSourceHolder

class RulesRepository internal constructor(remoteDataSource: RulesRemoteDataSource) :
    RemoteDataSourceHolder<RulesRemoteDataSource>(remoteDataSource) {
}
