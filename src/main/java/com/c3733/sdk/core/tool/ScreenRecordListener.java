/*
 * onRecordError covers a denied permission, a failed setup and a failed save alike.
 */
package com.c3733.sdk.core.tool;

/**
 * Told how a screen recording goes.
 */
public interface ScreenRecordListener {
    void onRecordStart();

    void onRecordError(String message);

    void onVideoSaved(String path);
}
