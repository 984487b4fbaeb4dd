// Stand-in for XG push's XGPushConfig (com.tencent.xinge, not served by any registry): the config calls
// store their values in local preferences; getToken returns the token that XGPushManager.registerPush
// generated locally (null before registration). No push service is contacted.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {

    static final String PREFS = "xg_push_standin";
    static final String KEY_TOKEN = "token";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void enableDebug(Context context, boolean debug) {
        put(context, "debug", debug);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        put(context, "other_push", enable);
    }

    public static void enablePullUpOtherApp(Context context, boolean enable) {
        put(context, "pull_up_other_app", enable);
    }

    public static void setMiPushAppId(Context context, String appId) {
        put(context, "mi_app_id", appId);
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        put(context, "mi_app_key", appKey);
    }

    public static void setMzPushAppId(Context context, String appId) {
        put(context, "mz_app_id", appId);
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        put(context, "mz_app_key", appKey);
    }

    public static void setOppoPushAppId(Context context, String appId) {
        put(context, "oppo_app_id", appId);
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
        put(context, "oppo_app_key", appKey);
    }

    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public static void resetBadgeNum(Context context) {
        // Only a stored value is zeroed in this stub and no launcher badge is touched, unlike XG's
        // resetBadgeNum, which clears the app icon badge.
        prefs(context).edit().putInt("badge", 0).apply();
    }
}
