package com.symelia.video.account

import com.tencent.cos.xml.listener.CosXmlProgressListener

class ProgressCallback(private var listener: CosUploader.UploadListener?, private var path: String) :
    CosXmlProgressListener {
    override fun onProgress(complete: Long, target: Long) {
        // 进度显示
        val percent = (100 * complete / target).toInt()
        w.a.a.a("onProgressChange with percent = [${percent}]")
        listener?.onProgress(percent)
    }
}
