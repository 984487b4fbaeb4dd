package com.symelia.video.ui.mine.classes.detail.member

import androidx.fragment.app.Fragment
import com.kaopiz.kprogresshud.KProgressHUD
import r.b.a.i0.l_2

object HudFactory : (l_2<out Fragment>) -> KProgressHUD {
    override fun invoke(binding: l_2<out Fragment>): KProgressHUD {
        // A fragment's context is null until it is attached, so build this only while the fragment
        // is attached.
        return KProgressHUD.create(binding.context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .l(false)
    }
}
