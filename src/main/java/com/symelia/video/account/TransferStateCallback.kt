/*
 * Logs each transfer-state change reported by the COS SDK and forwards it to the optional
 * listener, whose method takes a non-null TransferState.
 */
package com.symelia.video.account

import timber.log.Timber
import com.tencent.cos.xml.transfer.TransferState
import com.tencent.cos.xml.transfer.TransferStateListener

class TransferStateCallback(private var listener: CosUploader.UploadListener?, private var path: String) :
    TransferStateListener {
    override fun onStateChanged(state: TransferState?) {
        Timber.d("onStateChange with state = [${state}]")
        listener?.onStateChanged(state!!)
    }
}
