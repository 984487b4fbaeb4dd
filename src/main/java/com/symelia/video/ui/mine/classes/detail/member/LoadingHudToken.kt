package com.symelia.video.ui.mine.classes.detail.member

import com.kaopiz.kprogresshud.KProgressHUD
import r.b.a.b0

/**
 * Same type argument as HudToken, used in the HUD binding's factory entry.
 */
class LoadingHudToken : b0<KProgressHUD>()
