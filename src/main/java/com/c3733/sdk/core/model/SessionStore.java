/*
 * Process-wide session: getInstance returns the current instance, clear swaps it for a fresh one,
 * and save merges server data into it. Because clear replaces the object, a reference kept from an
 * earlier getInstance still points at the old session.
 */
package com.c3733.sdk.core.model;

import org.json.JSONObject;

/**
 * The logged-in account's session: its token and the account data the server last sent.
 * certificationStatus is 1 while a real-name check is pending and 2 once verified.
 */
public final class SessionStore {
    private static SessionStore instance = new SessionStore();
    public String token;
    public String account;
    public String nickname;
    public String phone;
    public String balance;
    public String avatarUrl;
    public int certificationStatus;
    public boolean showServerSwitch;
    public boolean initialized;

    public static SessionStore getInstance() {
        return instance;
    }

    /** Drops the account's session; init's answer stays done. */
    public static void clear() {
        boolean initialized = instance.initialized;
        instance = new SessionStore();
        // initialized is the only field carried over; every other field goes back to its default.
        instance.initialized = initialized;
    }

    /** Fills the session from the server's account data; fields the data lacks are kept. */
    public static void save(JSONObject data) {
        if (data == null) return;
        SessionStore store = instance;
        store.account = data.optString("account", store.account);
        store.nickname = data.optString("nickname", store.nickname);
        store.phone = data.optString("phone", store.phone);
        store.balance = data.optString("balance", store.balance);
        store.avatarUrl = data.optString("avatar", store.avatarUrl);
        // optInt and optBoolean take the stored value as their fallback, so a missing key keeps
        // it. save never touches token.
        store.certificationStatus = data.optInt("certification", store.certificationStatus);
        store.showServerSwitch = data.optBoolean("show_server_switch", store.showServerSwitch);
    }
}
