package com.symelia.video.ui.mine.classes.detail.member

import r.b.a.b0

/**
 * MemberModuleConfigurer passes this to builder.d for the ClassDetailViewModel binding.
 */
class MemberViewModelToken : b0<ClassDetailViewModel>()
