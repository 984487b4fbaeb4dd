// Stand-in for Tencent COS's COSXMLTask (not served by any registry): sends the file with an HTTP PUT to
// <backend>/cos/<cosPath> (<backend> = system property symelia.backend.url; a cosPath that already starts with
// /cos/ is not prefixed again) on a background thread and
// reports state, progress and the result (accessUrl = that URL) to the listeners on the main thread.
// A result that arrives before its listener is set is delivered when the listener is set.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class COSXMLTask {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final CosXmlRequest request;
    private final String srcPath;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;
    private volatile TransferStateListener stateListener;
    private Runnable pendingResult; // main thread only

    COSXMLTask(String bucket, String cosPath, String srcPath) {
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
        MAIN.post(() -> {
            if (pendingResult != null && resultListener != null) {
                Runnable r = pendingResult;
                pendingResult = null;
                r.run();
            }
        });
    }

    /**
     * Unlike the real SDK, which sends the object to the bucket's own endpoint, this stub never
     * uses the bucket. Only cosPath goes under the backend URL, with one leading slash dropped and
     * cos/ added once, so "/cos/a.mp4" and "a.mp4" both end in cos/a.mp4.
     */
    static String uploadUrl(String cosPath) {
        String base = System.getProperty("symelia.backend.url", "https://www.videoapp.example/");
        if (!base.endsWith("/")) base = base + "/";
        String path = cosPath.startsWith("/") ? cosPath.substring(1) : cosPath;
        return base + (path.startsWith("cos/") ? "" : "cos/") + path;
    }

    void start() {
        state(TransferState.WAITING);
        Thread t = new Thread(this::run, "cos-upload");
        t.setDaemon(true);
        t.start();
    }

    private void run() {
        String url = uploadUrl(request.cosPath);
        HttpURLConnection conn = null;
        try {
            File file = new File(srcPath);
            long total = file.length();
            state(TransferState.IN_PROGRESS);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(total);
            long sent = 0;
            int lastPercent = -1;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    sent += n;
                    int percent = total == 0 ? 100 : (int) (100 * sent / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress(sent, total);
                    }
                }
            }
            if (total == 0) progress(0, 0);
            int code = conn.getResponseCode();
            String message = conn.getResponseMessage();
            if (code / 100 == 2) {
                CosXmlResult result = new CosXmlResult();
                result.httpCode = code;
                result.httpMessage = message;
                result.accessUrl = url;
                state(TransferState.COMPLETED);
                result(true, result, null, null);
            } else {
                state(TransferState.FAILED);
                result(false, null, null, new CosXmlServiceException(code, "upload failed: HTTP " + code + " " + message));
            }
        } catch (IOException | RuntimeException e) {
            state(TransferState.FAILED);
            result(false, null, new CosXmlClientException(-1, "upload failed: " + e, e), null);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void state(TransferState s) {
        MAIN.post(() -> {
            TransferStateListener l = stateListener;
            if (l != null) l.onStateChanged(s);
        });
    }

    private void progress(long complete, long target) {
        MAIN.post(() -> {
            CosXmlProgressListener l = progressListener;
            if (l != null && target > 0) l.onProgress(complete, target);
        });
    }

    private void result(boolean ok, CosXmlResult res, CosXmlClientException ce, CosXmlServiceException se) {
        MAIN.post(() -> {
            Runnable deliver = () -> {
                CosXmlResultListener l = resultListener;
                if (ok) l.onSuccess(request, res); else l.onFail(request, ce, se);
            };
            if (resultListener != null) deliver.run(); else pendingResult = deliver;
        });
    }
}
