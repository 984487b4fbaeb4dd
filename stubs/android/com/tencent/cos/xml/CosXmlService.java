// Stand-in for Tencent COS's CosXmlService (com.qcloud.cos:cos-android, not served by any registry): the
// service handle a TransferManager uploads through; this stand-in only keeps its context and config.
package com.tencent.cos.xml;

import android.content.Context;

public class CosXmlService {
    private final Context context;
    private final CosXmlServiceConfig config;

    public CosXmlService(Context context, CosXmlServiceConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public CosXmlServiceConfig getConfig() {
        return config;
    }
}
