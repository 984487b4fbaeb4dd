package com.symelia.video.ui.mine.classes.detail.member

import com.symelia.video.classes.ClassesComponent
import r.b.a.b0

/**
 * ServiceFactory resolves its ClassesComponent through this.
 */
class ServiceStoreToken : b0<ClassesComponent>()
