// Stand-in for XG push's XGPushManager (com.tencent.xinge, not served by any registry): createNotificationChannel
// creates the Android notification channel; registerPush generates (once) a local device token, stores it
// and answers the callback with it on the main thread. No push service is contacted.
package com.tencent.android.tpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    public static void createNotificationChannel(Context context, String channelId, String channelName,
                                                 boolean enableVibration, boolean enableLights,
                                                 boolean enableSound, Uri soundUri) {
        if (Build.VERSION.SDK_INT < 26) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        NotificationChannel ch = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        ch.enableVibration(enableVibration);
        ch.enableLights(enableLights);
        if (!enableSound) {
            ch.setSound(null, null);
        } else if (soundUri != null) {
            ch.setSound(soundUri, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        }
        nm.createNotificationChannel(ch);
    }

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            XGPushConfig.prefs(context).edit().putString(XGPushConfig.KEY_TOKEN, token).apply();
        }
        if (callback == null) return;
        final String t = token;
        // onFail is never called in this stub: registration always succeeds with flag 0, whereas
        // XG's registerPush reports network or service errors through onFail.
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(t, 0));
    }
}
