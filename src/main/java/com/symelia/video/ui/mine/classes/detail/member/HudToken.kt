package com.symelia.video.ui.mine.classes.detail.member

import com.kaopiz.kprogresshud.KProgressHUD
import r.b.a.b0

/**
 * MemberModuleConfigurer passes this to builder.d for the KProgressHUD binding.
 */
class HudToken : b0<KProgressHUD>()
