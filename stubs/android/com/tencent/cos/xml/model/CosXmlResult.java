// Stand-in for Tencent COS's CosXmlResult (not served by any registry): HTTP outcome and the object's URL.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public String accessUrl;

    @Override
    public String toString() {
        return "CosXmlResult(" + httpCode + ", " + accessUrl + ")";
    }
}
