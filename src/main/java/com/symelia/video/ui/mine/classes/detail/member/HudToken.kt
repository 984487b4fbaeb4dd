package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import com.kaopiz.kprogresshud.KProgressHUD

/**
 * MemberModuleConfigurer passes this to builder.Bind for the KProgressHUD binding.
 */
class HudToken : TypeReference<KProgressHUD>()
