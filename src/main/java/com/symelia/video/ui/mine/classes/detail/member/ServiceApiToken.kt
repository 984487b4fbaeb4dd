package com.symelia.video.ui.mine.classes.detail.member

import com.symelia.video.classes.ClassesRemoteDataSource
import r.b.a.b0

/**
 * ServiceFactory resolves its ClassesRemoteDataSource through this.
 */
class ServiceApiToken : b0<ClassesRemoteDataSource>()
