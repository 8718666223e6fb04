/*
 * Resolves the SDK and APP server addresses on every call rather than caching them. Each lookup
 * checks the explicit field first, then reads the saved preference through GameSDK's context. The
 * testMode default is passed only as that read's fallback.
 */
package com.c3733.sdk.core.net;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * The server addresses. An address set here wins; otherwise the one saved in "sdk_config"
 * ("saved_server" for the SDK, "app_server" for the APP) is used; otherwise the production or test
 * default, as testMode says.
 */
public final class EnvironmentSwitch {
    /**
     * Read on every getter call, so changing it affects later addresses unless one was set
     * explicitly.
     */
    public static boolean testMode = false;
    private static final String PRODUCTION_SDK = "http://u.gamehub.example";
    private static final String PRODUCTION_API = "http://api2.gamehub.example/";
    private static final String TEST_SDK = "http://u2.playzone.example";
    private static final String TEST_API = "http://api3.playzone.example/";
    private static String sdkUrl;
    private static String apiUrl;

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    public static String getSdkUrl() {
        // An explicit sdkUrl always wins; otherwise the saved value is read anew on each call.
        return sdkUrl != null ? sdkUrl : saved("saved_server", testMode ? TEST_SDK : PRODUCTION_SDK);
    }

    public static String getApiUrl() {
        return apiUrl != null ? apiUrl : saved("app_server", testMode ? TEST_API : PRODUCTION_API);
    }

    public static void setSdkUrl(String url) {
        // Passing null restores the saved-or-default lookup.
        sdkUrl = url;
    }

    public static void setApiUrl(String url) {
        apiUrl = url;
    }

    /** The game box download page on the APP server. */
    public static String getGameBoxUrl() {
        // Strips one trailing slash before appending, so an API address ending in "/" yields
        // ".../box" rather than "...//box".
        return getApiUrl().replaceAll("/$", "") + "/box";
    }

    private static String saved(String key, String fallback) {
        // Needs GameSDK's context to be available before any address is read.
        return PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config", key, fallback);
    }
}
