package com.symelia.video.ui.mine.classes.detail.member

import androidx.fragment.app.Fragment
import r.b.a.b0

/**
 * Pairs with the lifecycle scope for the view-model binding.
 */
class ParentFragmentToken : b0<Fragment>()
