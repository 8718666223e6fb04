/*
 * Every request goes through post, which builds an ordered form. The form starts with app id,
 * device id, version code and session token, followed by the request's own key/value pairs. post
 * hands an HttpCall to the shared two-thread executor. The same executor runs the five-minute
 * heartbeat schedule, which hops to the main thread before sending.
 */
package com.c3733.sdk.core.net;

import android.content.Context;
import android.os.Build;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.SdkProperties;
import com.c3733.sdk.core.model.SdkParams;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.params.PayParams;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK server's requests. Each is a form POST to the SDK address; the answer reaches its
 * callback on the main thread. Every request also carries the app id, the device id, the core
 * version and the session token.
 */
public final class NetworkClient {
    public static final int PAGE_SIZE = 10;
    /**
     * Two worker threads serve all requests, so at most two run at once; the heartbeat schedule
     * shares the same pool.
     */
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
    /**
     * Checked and set inside the synchronized startTasks, so repeated calls schedule only one
     * heartbeat.
     */
    private static boolean tasksStarted;

    /** Init: on success the config is applied and the session marked initialised first. */
    public static void requestInit(ResponseCallback callback) {
        post("/init", callback, HttpCall.INIT);
    }

    public static void checkUpdate(ResponseCallback callback) {
        post("/update", callback, 0);
    }

    public static void registerDevice(Context context) {
        // Sends the device model with no callback, so the answer is not delivered anywhere.
        post("/device", null, 0, "model", Build.MODEL);
    }

    /** Starts the heartbeat that reports a logged-in player every five minutes. */
    public static synchronized void startTasks() {
        if (tasksStarted) return;
        tasksStarted = true;
        // The first heartbeat comes five minutes after the call and then every five minutes;
        // HeartbeatTask moves each one to the main thread.
        executor.scheduleAtFixedRate(new HeartbeatTask(), 5, 5, TimeUnit.MINUTES);
    }

    static void heartbeat() {
        // Skipped while no token is held.
        if (SessionStore.getInstance().token != null) post("/heartbeat", null, 0);
    }

    public static void report(String event) {
        post("/stats", null, 0, "event", event);
    }

    /** Login and register keep the answer's account data and token in the session. */
    public static void login(String account, String password, ResponseCallback callback) {
        // The ACCOUNT kind makes HttpCall save the data and token on success before the callback
        // runs.
        post("/login", callback, HttpCall.ACCOUNT, "account", account, "password", password);
    }

    public static void register(String account, String password, ResponseCallback callback) {
        post("/register", callback, HttpCall.ACCOUNT, "account", account, "password", password);
    }

    public static void sendSmsCode(String phone, String type, ResponseCallback callback) {
        post("/sms", callback, 0, "phone", phone, "type", type);
    }

    public static void bindPhone(String phone, String code, ResponseCallback callback) {
        post("/bind", callback, 0, "phone", phone, "code", code);
    }

    public static void unbindPhone(String phone, String code, ResponseCallback callback) {
        post("/unbind", callback, 0, "phone", phone, "code", code);
    }

    public static void verifyIdentity(String name, String idNumber, ResponseCallback callback) {
        post("/identity", callback, 0, "name", name, "id_no", idNumber);
    }

    public static void setNickname(String nickname, ResponseCallback callback) {
        post("/nickname", callback, 0, "nickname", nickname);
    }

    public static void changePassword(String oldPassword, String newPassword, ResponseCallback callback) {
        post("/password", callback, 0, "old", oldPassword, "new", newPassword);
    }

    public static void getGiftList(ResponseCallback callback) {
        post("/gifts", callback, 0);
    }

    public static void claimGift(String id, ResponseCallback callback) {
        post("/gift/claim", callback, 0, "id", id);
    }

    public static void getMessageList(int page, int size, ResponseCallback callback) {
        post("/messages", callback, 0, "page", String.valueOf(page), "size", String.valueOf(size));
    }

    public static void loadMessages(int page, ResponseCallback callback) {
        // Always uses PAGE_SIZE, 10 rows per page.
        getMessageList(page, PAGE_SIZE, callback);
    }

    public static void shareMessage(String id, ResponseCallback callback) {
        post("/message/share", callback, 0, "id", id);
    }

    public static void getServerList(ResponseCallback callback) {
        post("/servers", callback, 0);
    }

    public static void createOrder(PayParams params, ResponseCallback callback) {
        // The amount goes out as plain decimal text, never in exponent form.
        post("/order", callback, 0, "amount", BigDecimal.valueOf(params.amount).toPlainString(), "product", params.productName,
                "cp_order", params.cpOrderId);
    }

    public static void queryOrder(String orderId, ResponseCallback callback) {
        post("/order/status", callback, 0, "order_id", orderId);
    }

    private static void post(String path, ResponseCallback callback, int kind, String... fields) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        // Common fields are put first, so a later pair with the same key replaces the common
        // value.
        form.put("app_id", SdkParams.getInstance().appId);
        form.put("device", SdkConfig.getDeviceUuid());
        form.put("version", String.valueOf(SdkProperties.getInstance().versionCode));
        // The token is read at call time; when it is null, HttpCall sends an empty value.
        form.put("token", SessionStore.getInstance().token);
        // Fields are read as key/value pairs; an odd trailing key has no value and is skipped, so
        // three fields give one pair.
        for (int i = 0; i + 1 < fields.length; i += 2) form.put(fields[i], fields[i + 1]);
        // The address is resolved per request, so a changed address applies from the next call.
        executor.execute(new HttpCall(EnvironmentSwitch.getSdkUrl() + path, form, callback, kind));
    }
}
