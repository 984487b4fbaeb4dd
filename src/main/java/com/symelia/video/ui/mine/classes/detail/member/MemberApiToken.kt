package com.symelia.video.ui.mine.classes.detail.member

import com.symelia.video.classes.ClassesRemoteDataSource
import r.b.a.b0

/**
 * MemberModuleConfigurer passes this to builder.d for the ClassesRemoteDataSource binding.
 */
class MemberApiToken : b0<ClassesRemoteDataSource>()
