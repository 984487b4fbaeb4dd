// Stand-in for the Tencent LiteAV VOD player (com.tencent.liteav:LiteAVSDK_Player, not served by any
// registry). It decodes nothing: startPlay reads the media duration (MediaMetadataRetriever, 15 s if it
// cannot be read) off the main thread, then plays a clock. Events reach the ITXVodPlayListener on the main
// thread: VOD_PLAY_PREPARED, then (on autoplay or resume) RCV_FIRST_I_FRAME + PLAY_BEGIN, PLAY_PROGRESS
// every 500 ms (progress/duration/playable ms in the bundle) and PLAY_END at the end. pause/resume/seek/
// stopPlay change the clock; resume after the end plays again from the start.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;

public class TXVodPlayer {

    private static final long DEFAULT_DURATION_MS = 15000;
    private static final long TICK_MS = 500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private ITXVodPlayListener listener;
    private TXCloudVideoView playerView;
    private TXVodPlayConfig config;
    private boolean autoPlay = true;
    private int renderMode;
    private int renderRotation;

    private int session; // bumps on every startPlay/stopPlay so stale callbacks are dropped
    private boolean prepared;
    private boolean playing;
    private boolean begun;
    private long durationMs;
    private long positionMs;
    private long resumedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            long pos = currentMs();
            if (pos >= durationMs) {
                positionMs = durationMs;
                playing = false;
                progressEvent();
                event(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
                return;
            }
            progressEvent();
            main.postDelayed(this, TICK_MS);
        }
    };

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    public void setVodListener(ITXVodPlayListener listener) { this.listener = listener; }

    public void setPlayerView(TXCloudVideoView view) { this.playerView = view; }

    public void setConfig(TXVodPlayConfig config) { this.config = config; }

    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    /**
     * Render mode and rotation are only stored here, while the real player applies them to the
     * video it draws.
     */
    public void setRenderMode(int mode) { this.renderMode = mode; }

    public void setRenderRotation(int rotation) { this.renderRotation = rotation; }

    /**
     * Always 0 in this stub; the real player reports the stream's current bitrate index.
     */
    public int getBitrateIndex() { return 0; }

    public int startPlay(final String url) {
        stopInternal();
        final int s = ++session;
        Thread t = new Thread(() -> {
            long d = readDuration(url);
            main.post(() -> {
                if (s != session) return;
                durationMs = d;
                positionMs = 0;
                prepared = true;
                event(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
                if (autoPlay && s == session && !playing) resume();
            });
        }, "txvod-prepare");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    private static long readDuration(String url) {
        if (url == null || url.isEmpty()) return DEFAULT_DURATION_MS;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) r.setDataSource(url, new HashMap<>());
            else r.setDataSource(url);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long ms = d == null ? 0 : Long.parseLong(d);
            return ms > 0 ? ms : DEFAULT_DURATION_MS;
        } catch (RuntimeException e) {
            return DEFAULT_DURATION_MS;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    /**
     * clearLastFrame is ignored, since this stub never draws a frame to clear.
     */
    public int stopPlay(boolean clearLastFrame) {
        stopInternal();
        session++;
        return 0;
    }

    private void stopInternal() {
        main.removeCallbacks(tick);
        playing = false;
        prepared = false;
        begun = false;
        positionMs = 0;
    }

    public void pause() {
        if (!playing) return;
        positionMs = currentMs();
        playing = false;
        main.removeCallbacks(tick);
    }

    public void resume() {
        if (!prepared || playing) return;
        if (positionMs >= durationMs) {
            positionMs = 0;
            begun = false;
        }
        playing = true;
        resumedAt = SystemClock.uptimeMillis();
        if (!begun) {
            begun = true;
            event(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
            event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        }
        main.removeCallbacks(tick);
        main.postDelayed(tick, TICK_MS);
    }

    public void seek(int seconds) {
        seek((float) seconds);
    }

    public void seek(float seconds) {
        if (!prepared) return;
        long target = Math.max(0, Math.min(durationMs, (long) (seconds * 1000)));
        positionMs = target;
        resumedAt = SystemClock.uptimeMillis();
        progressEvent();
    }

    public boolean isPlaying() { return playing; }

    /** Seconds played. */
    public float getCurrentPlaybackTime() { return currentMs() / 1000f; }

    /** Length in seconds (0 before prepared). */
    public float getDuration() { return prepared ? durationMs / 1000f : 0f; }

    private long currentMs() {
        if (!playing) return positionMs;
        return Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - resumedAt);
    }

    private void progressEvent() {
        Bundle b = new Bundle();
        b.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, (int) currentMs());
        b.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, (int) durationMs);
        b.putInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS, (int) durationMs);
        event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, b);
    }

    private void event(int code, Bundle b) {
        ITXVodPlayListener l = listener;
        if (l != null) l.onPlayEvent(this, code, b);
    }
}
