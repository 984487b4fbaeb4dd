// Stand-in for the renamed Tencent Cloud VOD upload module (TXUGCPublish, not in the tree): start(params)
// sends the video and then the cover (if any) with HTTP PUTs to <backend>/cos/vod/<userId>/<uuid><ext>
// (<backend> = system property symelia.backend.url) on a background thread, and reports byte progress and
// the result (code 0 with videoURL/coverURL = those URLs, or code -1 with descMsg) on the main thread.
// The signature is not checked here (the backend replacement issues it).
package com.symelia.video.upload.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class VideoPublisher {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String userId;
    private volatile PublishListener listener;
    private volatile boolean cancelled;
    private long sent;
    private long total;

    public VideoPublisher(Context context, String userId) {
        this.context = context.getApplicationContext();
        this.userId = userId;
    }

    public void setListener(PublishListener listener) {
        this.listener = listener;
    }

    public int start(final PublishParams params) {
        if (params == null || params.videoPath == null || !new File(params.videoPath).isFile()) {
            TxPublishResult r = new TxPublishResult();
            r.code = -1;
            r.descMsg = "video file not found: " + (params == null ? null : params.videoPath);
            complete(r);
            return -1;
        }
        cancelled = false;
        Thread t = new Thread(() -> run(params), "vod-publish");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    public void cancel() {
        cancelled = true;
    }

    private void run(PublishParams params) {
        TxPublishResult r = new TxPublishResult();
        try {
            File video = new File(params.videoPath);
            File cover = params.coverPath == null ? null : new File(params.coverPath);
            if (cover != null && !cover.isFile()) cover = null;
            sent = 0;
            total = video.length() + (cover == null ? 0 : cover.length());
            r.videoURL = put(video);
            r.coverURL = cover != null ? put(cover) : "";
            r.code = 0;
            r.descMsg = "success";
        } catch (IOException | RuntimeException e) {
            r.code = -1;
            r.descMsg = e.toString();
        }
        complete(r);
    }

    private String put(File file) throws IOException {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot) : "";
        String base = System.getProperty("symelia.backend.url", "https://www.videoapp.example/");
        if (!base.endsWith("/")) base = base + "/";
        String url = base + "cos/vod/" + userId + "/" + UUID.randomUUID() + ext;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) throw new IOException("publish cancelled");
                    out.write(buf, 0, n);
                    sent += n;
                    final long s = sent, t = total;
                    main.post(() -> {
                        PublishListener l = listener;
                        if (l != null && t > 0) l.onPublishProgress(s, t);
                    });
                }
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) throw new IOException("upload failed: HTTP " + code + " " + conn.getResponseMessage());
            return url;
        } finally {
            conn.disconnect();
        }
    }

    private void complete(final TxPublishResult r) {
        main.post(() -> {
            PublishListener l = listener;
            if (l != null) l.onPublishComplete(r);
        });
    }
}
