// Stand-in for the Agora RTC SDK's event handler (io.agora.rtc:full-sdk, whose engine is device native
// code only): the callbacks the app overrides, plus the local join and leave the stand-in engine reports.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * Agora's RtcStats carries call statistics; this one has no fields.
     */
    public static class RtcStats {
    }

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }
}
