// Stand-in for Tencent COS's CosXmlRequest (not served by any registry): the bucket and object path of a request.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    @Override
    public String toString() {
        return "CosXmlRequest(" + bucket + ", " + cosPath + ")";
    }
}
