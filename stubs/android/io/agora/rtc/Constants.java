// Stand-in for the Agora RTC SDK's constants (io.agora.rtc:full-sdk, whose engine is device native code
// only): the channel profile the app sets.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}
