package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import com.symelia.video.classes.ClassesRemoteDataSource

/**
 * MemberModuleConfigurer passes this to builder.Bind for the ClassesRemoteDataSource binding.
 */
class MemberApiToken : TypeReference<ClassesRemoteDataSource>()
