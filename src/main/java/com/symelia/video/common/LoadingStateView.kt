package com.symelia.video.common

import com.symelia.video.R
import com.kingja.loadsir.callback.Callback

/**
 * Shared loading state built from the loading layout.
 */
class LoadingStateView : Callback() {
    /**
     * Get layout ID, please return your layout ID here
     *
     * @return layout ID
     */
    override fun onCreateView(): Int=R.layout.loading_view
}
