package com.symelia.video.ui.mine.classes.detail.member

import com.symelia.video.api.ServiceManager
import r.b.a.b0

/**
 * ApiFactory resolves the ServiceManager it wraps through this.
 */
class ApiDataSourceToken : b0<ServiceManager>()
