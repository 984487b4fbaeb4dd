/*
 * Named Kodein module whose bindings MemberModuleConfigurer declares when the module is imported.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.Kodein

val memberModule = Kodein.Module(
    name = "member_module",
    init = MemberModuleConfigurer
)
