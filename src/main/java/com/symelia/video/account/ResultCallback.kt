/*
 * Adapts the COS SDK's final-result callback to CosUploader.UploadListener and logs each outcome.
 * On success it adds the remote path captured at construction, so the caller learns where the file
 * went without having to parse the result.
 */
package com.symelia.video.account

import timber.log.Timber
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult

class ResultCallback(private var listener: CosUploader.UploadListener?, private var path: String) :
    CosXmlResultListener {
    /**
     * Either exception can be null; both are forwarded unchanged together with the request.
     */
    override fun onFail(
        request: CosXmlRequest?,
        exception: CosXmlClientException?,
        serviceException: CosXmlServiceException?,
    ) {
        Timber.w("onResultFail with request = [${request}], exception = [$exception], serviceException = [$serviceException]")
        listener?.onFail(request, exception, serviceException)
    }

    override fun onSuccess(
        request: CosXmlRequest?,
        result: CosXmlResult?,
    ) {
        // The safe call on result logs null instead of throwing when the SDK passes no result.
        Timber.i("onResultSuccess with request = [${request}], accessUrl = [${result?.accessUrl}]")
        listener?.onSuccess(request, result, path)
    }
}
