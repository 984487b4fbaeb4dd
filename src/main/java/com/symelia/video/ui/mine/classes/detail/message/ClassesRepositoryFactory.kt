/*
 * No-argument creator that returns a new CircleMessageAdapter on every call.
 */
package com.symelia.video.ui.mine.classes.detail.message

import com.symelia.video.circle.adapter.CircleMessageAdapter

object ClassesRepositoryFactory : () -> CircleMessageAdapter {
    override fun invoke(): CircleMessageAdapter {
        return CircleMessageAdapter()
    }
}
