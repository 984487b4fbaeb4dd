/*
 * Creates a spinning progress HUD on the context of the fragment that requests it.
 * setCancellable(false) means the user cannot dismiss it, so whoever shows it must dismiss it.
 */
package com.symelia.video.ui.mine.classes.detail.member

import androidx.fragment.app.Fragment
import com.kaopiz.kprogresshud.KProgressHUD
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object HudFactory : (NoArgSimpleBindingKodein<out Fragment>) -> KProgressHUD {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>): KProgressHUD {
        return KProgressHUD.create(binding.context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
