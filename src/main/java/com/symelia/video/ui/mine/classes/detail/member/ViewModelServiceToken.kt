package com.symelia.video.ui.mine.classes.detail.member

import com.symelia.video.classes.ClassesRepository
import r.b.a.b0

/**
 * ViewModelProviderFactory resolves the ClassesRepository through this.
 */
class ViewModelServiceToken : b0<ClassesRepository>()
