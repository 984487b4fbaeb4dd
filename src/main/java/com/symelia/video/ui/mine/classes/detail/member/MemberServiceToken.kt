package com.symelia.video.ui.mine.classes.detail.member

import com.symelia.video.classes.ClassesRepository
import r.b.a.b0

/**
 * MemberModuleConfigurer passes this to builder.d for the ClassesRepository binding.
 */
class MemberServiceToken : b0<ClassesRepository>()
