// Stand-in for the Baidu map SDK initializer (com.baidu.lbsyun:BaiduMapSDK_Map, not served by any
// registry): there is no native map engine to start, so initialize only records the call.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
