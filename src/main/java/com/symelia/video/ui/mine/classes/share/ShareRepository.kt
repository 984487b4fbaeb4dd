/*
 * Pairs the remote source with ClassShareMarker as the local source through DataSourcePair, adding
 * nothing else.
 */
package com.symelia.video.ui.mine.classes.share

import app.repository.DataSourcePair


class ShareRepository(remoteDataSource: RemoteDataSource,
                      localDataSource: ClassShareMarker) : DataSourcePair<RemoteDataSource, ClassShareMarker>(remoteDataSource, localDataSource)
