/*
 * Turns the COS SDK's byte counts into a whole-number percentage, logs it, and forwards it to the
 * optional listener.
 */
package com.symelia.video.account

import timber.log.Timber
import com.tencent.cos.xml.listener.CosXmlProgressListener

class ProgressCallback(private var listener: CosUploader.UploadListener?, private var path: String) :
    CosXmlProgressListener {
    /**
     * The multiplication by 100 happens before the division, in Long, so 512 of 2048 bytes gives
     * 51200 / 2048 = 25 rather than 0.
     */
    override fun onProgress(complete: Long, target: Long) {
        // 进度显示
        val percent = (100 * complete / target).toInt()
        Timber.d("onProgressChange with percent = [${percent}]")
        listener?.onProgress(percent)
    }
}
