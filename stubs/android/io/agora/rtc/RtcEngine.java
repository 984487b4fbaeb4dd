// Stand-in for the Agora RTC engine (io.agora.rtc:full-sdk: its served AAR carries the engine only as device
// native code, which the JVM cannot load). It carries no audio: joinChannel reports onJoinChannelSuccess
// (an assigned uid when 0 is given) and leaveChannel reports onLeaveChannel, both posted to the main thread;
// no remote user ever joins. Each create makes a new engine; destroy holds nothing to free.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class RtcEngine {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        return new RtcEngine(handler);
    }

    public static synchronized void destroy() {
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    /**
     * Always returns 0 and never calls onError, where Agora can fail with a negative code.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        final int uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        main.post(() -> handler.onJoinChannelSuccess(channelName, uid, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        channel = null;
        main.post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    /**
     * Does nothing, unlike Agora, which mutes the sent audio.
     */
    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }
}
