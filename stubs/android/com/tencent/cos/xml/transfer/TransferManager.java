// Stand-in for Tencent COS's TransferManager (not served by any registry): upload() starts a COSXMLTask
// that PUTs the file to <symelia.backend.url>/cos/<cosPath> on a background thread.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService service;
    private final TransferConfig config;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    /**
     * uploadId is ignored here, so no earlier upload is resumed, unlike the real SDK.
     */
    public COSXMLTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLTask task = new COSXMLTask(bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
