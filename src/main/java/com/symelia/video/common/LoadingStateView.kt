package com.symelia.video.common

import com.symelia.video.R
import f.o.a.b.a

/**
 * Shared loading state built from the loading layout.
 */
class LoadingStateView : a(){
    /**
     * Get layout ID, please return your layout ID here
     *
     * @return layout ID
     */
    override fun k(): Int=R.layout.loading_view
}
