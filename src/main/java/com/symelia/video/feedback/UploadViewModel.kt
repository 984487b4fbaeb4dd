/*
 * Uploads a local file through CosUploader and reports progress and outcome through uploadResult.
 * Paths starting with http, https included, skip the upload and succeed at once with the same
 * string. Otherwise a cancelled result is posted first. The listener callbacks then post progress
 * values, a success carrying the path the uploader reports, or a failure.
 */
package com.symelia.video.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.symelia.video.account.CosUploader
import com.symelia.video.common.LoadResult
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferState

class UploadViewModel {

    private val uploadResultData = MutableLiveData<LoadResult<String>>()
    val uploadResult: LiveData<LoadResult<String>>
        get() = uploadResultData

    fun uploadFile(filePath: String) {
        // Already a remote address, nothing to upload.
        if (filePath.startsWith("http")) {
            // The address itself is emitted as the outcome.
            uploadResultData.value = LoadResult.success(filePath)
            return
        }

        uploadResultData.value = LoadResult.cancelled()

        CosUploader.instance.uploadFile(
            6,
            filePath,
            object : CosUploader.UploadListener {
                override fun onFail(
                    cosXmlRequest: CosXmlRequest?,
                    clientException: CosXmlClientException?,
                    serviceException: CosXmlServiceException?
                ) {
                    // The client exception's message wins when both exceptions are present, and a
                    // fixed message is used when neither is given. The message can still be null
                    // if the chosen exception has none.
                    val message = when {
                        clientException != null -> clientException.message
                        serviceException != null -> serviceException.message
                        else -> "upload error with unknown reason"
                    }
                    uploadResultData.value = LoadResult.failure(RuntimeException(message))
                }

                override fun onSuccess(cosXmlRequest: CosXmlRequest?, result: CosXmlResult?, absolutePath: String) {
                    // Success carries the absolutePath reported by the uploader, not the filePath
                    // passed in.
                    uploadResultData.value = LoadResult.success(absolutePath)
                }

                override fun onProgress(progress: Int) {
                    uploadResultData.value = LoadResult.progressing(progress)
                }

                // Transfer state changes are ignored; only progress and the final callbacks update
                // the result.
                override fun onStateChanged(state: TransferState) {
                }
            }
        )
    }
}
