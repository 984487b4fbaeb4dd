package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference


/**
 * MemberModuleConfigurer passes this to builder.Bind for the ClassDetailViewModel binding.
 */
class MemberViewModelToken : TypeReference<ClassDetailViewModel>()
