/*
 * Implements app.repository.RemoteDataSource around the injected ServiceManager, declaring no
 * members of its own.
 */
package com.symelia.video.ui.mine.classes.share


import com.symelia.video.api.ServiceManager

class RemoteDataSource(private val serviceManager: ServiceManager) : app.repository.RemoteDataSource
