package com.symelia.video.ui.mine.classes.detail.member

import r.b.a.k_2

/**
 * Its bindings come from MemberModuleConfigurer under the name member_module.
 */
val memberModule = k_2.h_2(
    name = "member_module",
    init = MemberModuleConfigurer
)
