package com.symelia.video.common

import com.symelia.video.R
import com.kingja.loadsir.callback.Callback

/**
 * Network error state using the no-retry error layout.
 */
class NetworkErrorStateView : Callback() {

    /**
     * Get layout ID, please return your layout ID here
     *
     * @return layout ID
     */
    override fun onCreateView(): Int = R.layout.state_view_network_error_no_retry

}
