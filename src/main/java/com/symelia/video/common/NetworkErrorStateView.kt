package com.symelia.video.common

import com.symelia.video.R
import f.o.a.b.a

/**
 * Network error state using the no-retry error layout.
 */
class NetworkErrorStateView : a(){

    /**
     * Get layout ID, please return your layout ID here
     *
     * @return layout ID
     */
    override fun k(): Int = R.layout.state_view_network_error_no_retry

}
