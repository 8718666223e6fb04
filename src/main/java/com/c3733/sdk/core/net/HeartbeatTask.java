/*
 * The scheduled instance runs on an executor thread. Each run posts a fresh copy flagged onMain to
 * the main looper, and that copy calls NetworkClient.heartbeat there.
 */
package com.c3733.sdk.core.net;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends the heartbeat from the main thread, where the session is read.
 */
final class HeartbeatTask implements Runnable {
    /**
     * False for the scheduled instance, so it never sends directly; only the posted copy has it
     * true.
     */
    private boolean onMain;

    @Override
    public final void run() {
        if (onMain) {
            NetworkClient.heartbeat();
        } else {
            HeartbeatTask task = new HeartbeatTask();
            task.onMain = true;
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
