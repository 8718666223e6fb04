/*
 * Turns SDK events into statistics reports through NetworkClient.report. Login and logout reports
 * add the account captured by the last prepare, so prepare must run while the right session is in
 * force.
 */
package com.c3733.sdk.core.service;

import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.net.NetworkClient;

/**
 * Reports init, login and logout to the server's statistics. prepare() names the player the next
 * report is about: the session in force when it is called.
 */
public final class StatsReporter {
    /**
     * Captured by prepare and reused by every later report until prepare runs again; before the
     * first prepare it is null, giving "login:null".
     */
    private static String account;

    public static void prepare() {
        account = SessionStore.getInstance().account;
    }

    public static void onInitComplete() {
        NetworkClient.report("init");
    }

    public static void onLogin() {
        NetworkClient.report("login:" + account);
    }

    public static void onLogout() {
        NetworkClient.report("logout:" + account);
    }
}
