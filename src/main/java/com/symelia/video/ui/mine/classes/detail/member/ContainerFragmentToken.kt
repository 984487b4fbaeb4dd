package com.symelia.video.ui.mine.classes.detail.member

import androidx.fragment.app.Fragment
import r.b.a.b0

/**
 * Pairs with the lifecycle scope for the ClassesRepository binding.
 */
class ContainerFragmentToken : b0<Fragment>()
