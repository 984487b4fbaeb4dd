package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import com.symelia.video.classes.ClassesRepository

/**
 * MemberModuleConfigurer passes this to builder.Bind for the ClassesRepository binding.
 */
class MemberServiceToken : TypeReference<ClassesRepository>()
