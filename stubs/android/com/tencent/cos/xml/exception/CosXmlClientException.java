// Stand-in for Tencent COS's CosXmlClientException (not served by any registry): a local/network failure.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
