/*
 * Fired once when the update check ends, whether it succeeded or failed.
 */
package com.c3733.sdk.core.ui;

/**
 * Told when the update check has ended, whatever its outcome.
 */
public interface UpdateListener {
    void onUpdateFinished();
}
