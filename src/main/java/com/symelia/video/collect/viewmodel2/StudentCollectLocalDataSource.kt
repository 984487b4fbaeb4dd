/*
 * An empty local data source that only fills the local slot of the repository's DataSourcePair.
 */
package com.symelia.video.collect.viewmodel2

import app.repository.LocalDataSource

class StudentCollectLocalDataSource : LocalDataSource
