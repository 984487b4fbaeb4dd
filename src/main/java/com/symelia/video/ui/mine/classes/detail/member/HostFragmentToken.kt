/*
 * Fragment context type for the scope of the ClassesRemoteDataSource binding.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import androidx.fragment.app.Fragment

class HostFragmentToken : TypeReference<Fragment>()
