/*
 * Sends one update request through NetworkClient.checkUpdate, with this object as the callback. It
 * logs the server's answer, and on either outcome tells the listener so the caller can go on.
 * setListener must be called before start, because both result paths call the listener.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;

import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.LogUtil;

/**
 * Asks the server for the newest core version (the request carries this core's version) and
 * reports the end of the check.
 */
public final class UpdateTask extends ResponseCallback {
    private UpdateListener listener;

    /**
     * The context is not kept, and the constructor does nothing.
     */
    public UpdateTask(Context context) {
    }

    public final UpdateTask setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public final void start() {
        NetworkClient.checkUpdate(this);
    }

    @Override
    public final void onResponse(ApiResponse response) {
        // Only logs the version and either the download url or "up to date", chosen by the update
        // flag; nothing is downloaded here.
        LogUtil.info("newest core version: " + response.optInt("versionCode")
                + (response.optBoolean("update") ? ", update at " + response.optString("url") : ", up to date"));
        listener.onUpdateFinished();
    }

    @Override
    public final void onFailure(int code, String message) {
        LogUtil.info("update check failed: " + message);
        listener.onUpdateFinished();
    }
}
