/*
 * Sends authenticated GET requests to a backend through one shared OkHttp client and turns each
 * JSON reply into a success or failure callback. Callers get the single instance from getInstance.
 * The request method builds the URL from a configurable base plus a path, adds version and token
 * headers, and enqueues the call asynchronously. SignCallback reads code, msg and data from the
 * body and passes data to the ResultListener only when code is 1; parse errors and network
 * failures both reach the listener as code -1.
 */
package com.symelia.video.ui.editor;

import android.content.Context;

import com.symelia.video.account.UserSession;
import com.tencent.rtmp.TXLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {
    public static final String TAG = "a";
    private OkHttpClient client;
    private Context context;
    private String sceneName = "";
    private String cachedSign = "";
    private String nonce = "";
    private String region = "";
    private String secret = "";
    private int retryCount = 0;
    private long lastRequestTime = 0;
    private String lastError = "";

    /**
     * The constructor is private, so InstanceHolder creates the only instance; connect, read and
     * write timeouts are each capped at 10 seconds.
     */
    private ApiClient() {
        client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Holder idiom: the instance is built when InstanceHolder is first touched, and class
     * initialisation runs once per class loader, so concurrent callers share one client.
     */
    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取VOD签名
     */
    public void getVodSign(ResultListener listener) {
        // Exceptions thrown while building or enqueuing the request are only printed, so the
        // listener receives no callback in that case.
        try {
            JSONObject params = null;
            request("/api/sign", params, new SignCallback("get_vod_sign", listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context context) {
        this.context = context;
    }

    public void request(String path, JSONObject params, Callback callback) {
        // The backend address comes from the symelia.backend.url system property when it is set.
        String baseUrl = System.getProperty("symelia.backend.url", "https://video-api.example").replaceAll("/+$", "");
        Request request = new Request.Builder()
                .url(baseUrl + path)
                .addHeader("version", "v1")//header
                .addHeader("token", UserSession.getUserInfo().token)//header
                .get()
                .build();

        // enqueue returns at once, so this log line runs before any response arrives.
        client.newCall(request).enqueue(callback);
        TXLog.d(TAG, "xsp_process: " + request.toString());
    }

    private static class InstanceHolder {
        private static ApiClient instance = new ApiClient();
    }

    public static class SignCallback implements Callback {
        private ResultListener listener;
        private String requestName;

        public SignCallback(String requestName, ResultListener listener) {
            this.listener = listener;
            this.requestName = requestName;
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String jsonString = response.body().string();
            int code = -1;
            String message = "";
            String data = null;

            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // getInt and getString throw when a key is missing, so a reply without "data"
                // still ends with code -1, even after "code" was read.
                code = jsonObject.getInt("code");
                message = jsonObject.getString("msg");
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                code = -1;
                e.printStackTrace();
                data = null;
            }

            // Only code 1 counts as success; for example {"code":0,"msg":"x","data":""} calls
            // onFailure(0, "x").
            if (code == 1) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
                TXLog.w(TAG, "xsp_process: " + requestName + " success");
            } else {
                if (listener != null) {
                    listener.onFailure(code, message);
                }
                TXLog.w(TAG, "xsp_process: " + requestName + " error " + code + " message " + message);
            }

            TXLog.d(TAG, "xsp_process: " + response.toString() + ", Body" + jsonString);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Network failures also use -1, so a listener cannot tell them apart from unparseable
            // replies by code alone.
            if (listener != null) {
                listener.onFailure(-1, requestName + " request failure");
            }
            TXLog.w(TAG, "xsp_process: " + requestName + " failure");
        }
    }

    /**
     * Both methods are called from OkHttp's background thread, not from the thread that made the
     * request.
     */
    public interface ResultListener {
        void onSuccess(String data);

        void onFailure(int code, String message);
    }
}
