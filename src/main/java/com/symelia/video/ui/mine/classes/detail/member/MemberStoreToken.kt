package com.symelia.video.ui.mine.classes.detail.member

import com.symelia.video.classes.ClassesComponent
import r.b.a.b0

/**
 * MemberModuleConfigurer passes this to builder.d for the ClassesComponent binding.
 */
class MemberStoreToken : b0<ClassesComponent>()
