/*
 * Uploads a local file to a COS bucket under a remote path built from a numeric type code, today's
 * date and a random UUID name that keeps the file's extension. One shared instance builds its
 * TransferManager lazily on the first upload. setContext must therefore run before uploadFile, or
 * reading the lateinit context throws. Three adapter objects carry each upload's state, progress
 * and result events to the caller's UploadListener, and the result adapter also passes back the
 * generated remote path.
 */
package com.symelia.video.account

import timber.log.Timber
import android.content.Context
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.cos.xml.transfer.TransferState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class CosUploader {

    companion object {
        /**
         * Created on first access; SYNCHRONIZED makes concurrent first accesses receive the same
         * object.
         */
        val instance: CosUploader by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CosUploader() }
    }

    private lateinit var mContext: Context

    /**
     * Built once from whatever mContext holds on the first upload, for the ap-shanghai region; a
     * later setContext does not rebuild it.
     */
    private val transferManager: TransferManager by lazy {
        val cosXmlService: CosXmlService = createCosXmlService(
            mContext,
            "ap-shanghai"
        )
        // 初始化转移管理。此配置针对所有的上传、下载对象有效
        val transferConfig = TransferConfig.Builder().build()
        TransferManager(cosXmlService, transferConfig)
    }

    fun setContext(context: Context) {
        this.mContext = context
    }

    fun uploadFile(
        type: Int,
        filePath: String,
        callback: UploadListener?
    ) {
        // For /sdcard/a/clip.mp4, idx is the last dot, so extension is .mp4 and name becomes a
        // UUID followed by .mp4.
        val idx = filePath.lastIndexOf(".")
        val extension = filePath.substring(idx)
        val name = UUID.randomUUID().toString() + extension
        // The date folder comes from the device clock as yyyyMMdd, so all uploads made on the same
        // day share one folder.
        val dir = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        // Types 1 to 6 map to fixed prefixes; any other value, including 0 or a negative number,
        // falls into /cos/others.
        val cosPath = when (type) {
            1 -> {
                "/cos/chat/$dir/$name"
            }
            2 -> {
                "/cos/audio/chat/$dir/$name"
            }
            3 -> {
                "/cos/group/$dir/$name"
            }
            4 -> {
                "/cos/audio/group/$dir/$name"
            }
            5 -> {
                "/cos/study_note/$dir/$name"
            }
            6 -> {
                "/cos/leave/$dir/$name"
            }
            else -> {
                "/cos/others/$dir/$name"
            }
        }
        Timber.d("upload cos path -> $cosPath")
        val cosXmlUploadTask: COSXMLTask = transferManager.upload(
            "examplebucket-1250000000",
            cosPath,
            filePath,
            null
        )
        // Listeners are attached to the task after upload() has returned; each one receives the
        // same callback and cosPath.
        cosXmlUploadTask.apply {
            this.setTransferStateListener(TransferStateCallback(callback, cosPath))
            this.setCosXmlProgressListener(ProgressCallback(callback, cosPath))
            this.setCosXmlResultListener(ResultCallback(callback, cosPath))
        }
    }

    interface UploadListener {
        fun onStateChanged(state: TransferState)

        fun onProgress(progress: Int)

        fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?, path: String)

        fun onFail(
            request: CosXmlRequest?,
            exception: CosXmlClientException?,
            serviceException: CosXmlServiceException?,
        )
    }
}
