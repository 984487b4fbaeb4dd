package com.symelia.video.ui.mine.classes.detail.message

import com.kaopiz.kprogresshud.KProgressHUD
import r.b.a.b0

/**
 * Same supertype as ProgressHudTokenA; only the class itself tells the two apart.
 */
class ProgressHudTokenB : b0<KProgressHUD>()
