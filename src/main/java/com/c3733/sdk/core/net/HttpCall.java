/*
 * One instance does a single request and runs twice, with done telling the two runs apart. The
 * first run, on an executor thread, form-encodes the fields, POSTs them and parses a 200 body. It
 * then posts itself to the main looper. The second run calls deliver, which applies side effects
 * to SdkConfig, GameConfig and SessionStore according to kind and then notifies the callback.
 */
package com.c3733.sdk.core.net;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.model.GameConfig;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request: run on a worker thread, then run again on the main thread to hand the answer on.
 */
final class HttpCall implements Runnable {
    /**
     * Values for kind. INIT applies the init config on delivery, and ACCOUNT stores the session on
     * success; any other value just passes the answer on.
     */
    static final int INIT = 1;
    static final int ACCOUNT = 2;
    private final String url;
    private final Map<String, String> form;
    private final ResponseCallback callback;
    private final int kind;
    /**
     * Set after the network step, so the run on the main thread goes to deliver instead of
     * requesting again.
     */
    private boolean done;
    private ApiResponse response;
    /**
     * Stays -1 when the connection failed before a status was read; otherwise it holds the HTTP
     * status, which onFailure receives when response is null.
     */
    private int errorCode = -1;

    HttpCall(String url, Map<String, String> form, ResponseCallback callback, int kind) {
        this.url = url;
        this.form = form;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (done) {
            deliver();
            return;
        }
        try {
            StringBuilder body = new StringBuilder();
            // Fields go out in the map's iteration order; NetworkClient passes a LinkedHashMap, so
            // the common fields come first. Null values are sent as empty strings.
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (body.length() > 0) body.append('&');
                String value = field.getValue() == null ? "" : field.getValue();
                body.append(field.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Only a 200 status reads the body; any other status leaves response null, and deliver
            // reports failure with that status.
            errorCode = connection.getResponseCode();
            if (errorCode == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) text.write(buffer, 0, n);
                in.close();
                // A body that is not a JSON object throws here and leaves response null.
                response = new ApiResponse(text.toString("UTF-8"));
            }
            connection.disconnect();
        } catch (Exception e) {
            LogUtil.error(e);
        }
        // Reached after success or after any exception, so a set callback is always told exactly
        // once.
        done = true;
        // With no callback the result is dropped and nothing runs on the main thread.
        if (callback != null) new Handler(Looper.getMainLooper()).post(this);
    }

    private void deliver() {
        if (response == null) {
            // The same path covers no connection, a non-200 status and an unparseable body.
            callback.onFailure(errorCode, "网络连接失败，请稍后重试");
        } else if (kind == INIT && !response.isSuccess()) {
            callback.onFailure(response.optInt("code"), response.getMessage());
        } else {
            if (kind == INIT) {
                // Config, game settings and the initialized flag are all set before onResponse, so
                // the callback already sees them.
                SdkConfig.applyConfig(response);
                GameConfig.getInstance().load(response.optJSONObject("game"));
                SessionStore.getInstance().initialized = true;
            } else if (kind == ACCOUNT && response.isSuccess()) {
                SessionStore.save(response.getData());
                // The token comes from field "b" of the top-level answer, not from data. It
                // replaces the session token after save.
                SessionStore.getInstance().token = response.optString("b");
            }
            callback.onResponse(response);
        }
    }
}
