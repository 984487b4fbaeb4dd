package com.symelia.video.ui.mine.classes.share

/**
 * Pairs RemoteDataSource as the remote source with ClassShareMarker as the local one.
 */
class ShareRepository(remoteDataSource: RemoteDataSource,
                      localDataSource: ClassShareMarker) : f.b.a.c.a.a<RemoteDataSource, ClassShareMarker>(remoteDataSource, localDataSource)
