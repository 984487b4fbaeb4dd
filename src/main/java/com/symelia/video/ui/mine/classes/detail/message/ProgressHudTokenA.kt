package com.symelia.video.ui.mine.classes.detail.message

import com.kaopiz.kprogresshud.KProgressHUD
import r.b.a.b0

/**
 * Same supertype as ProgressHudTokenB; only the class itself tells the two apart.
 */
class ProgressHudTokenA : b0<KProgressHUD>()
