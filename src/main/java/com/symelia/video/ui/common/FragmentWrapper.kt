/*
 * Pairs a ready fragment with the title a host shows for it.
 */
package com.symelia.video.ui.common

import androidx.fragment.app.Fragment

data class FragmentWrapper(val fragment: Fragment, val title: String)
