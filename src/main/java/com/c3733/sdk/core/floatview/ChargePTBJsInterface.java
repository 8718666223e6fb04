/*
 * Exposed to a WebView's JavaScript, whose calls arrive on a background bridge thread rather than
 * the UI thread. reload therefore reposts this object to the owner view, and run then calls
 * RechargeView.reload on the main thread.
 */
package com.c3733.sdk.core.floatview;

import android.webkit.JavascriptInterface;

import com.c3733.sdk.core.floatview.view.RechargeView;

/**
 * The recharge page's "BOX" bridge: after a recharge the page calls BOX.reload() to show the new
 * balance.
 */
public final class ChargePTBJsInterface implements Runnable {
    private final RechargeView owner;

    public ChargePTBJsInterface(RechargeView owner) {
        this.owner = owner;
    }

    @JavascriptInterface
    public final void reload() {
        // View.post queues run on the main thread's message queue.
        owner.post(this);
    }

    @Override
    public final void run() {
        owner.reload();
    }
}
