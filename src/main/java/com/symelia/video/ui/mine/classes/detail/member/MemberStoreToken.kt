package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import com.symelia.video.classes.ClassesComponent

/**
 * MemberModuleConfigurer passes this to builder.Bind for the ClassesComponent binding.
 */
class MemberStoreToken : TypeReference<ClassesComponent>()
