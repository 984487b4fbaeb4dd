/*
 * Fragment context type for the scope of the ClassesRepository binding.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import androidx.fragment.app.Fragment

class ContainerFragmentToken : TypeReference<Fragment>()
