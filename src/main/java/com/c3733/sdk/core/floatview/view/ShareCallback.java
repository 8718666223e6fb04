/*
 * Handles the share request for a message. Success or failure first stops the loading dialog,
 * whether still pending or already visible; then either the system chooser opens with the server's
 * text or a toast shows the error.
 */
package com.c3733.sdk.core.floatview.view;

import android.content.Intent;

import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;

/**
 * Shares the message text the server returns through the system's share sheet.
 */
final class ShareCallback extends ResponseCallback {
    private final MessagePanelView owner;

    ShareCallback(MessagePanelView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        stopLoading();
        if (!response.isSuccess()) {
            DialogUtil.showToast(response.getMessage());
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, response.optString("text"));
        // The activity starts from the panel's context. A chooser is used, so the user picks a
        // target each time instead of a default app.
        owner.getContext().startActivity(Intent.createChooser(send, "分享"));
    }

    @Override
    public final void onFailure(int code, String message) {
        stopLoading();
        DialogUtil.showToast(message);
    }

    /** The loading dialog is posted 500 ms after the tap: drop it if still pending, else hide it. */
    private void stopLoading() {
        owner.shareButton.removeCallbacks(owner.loadingTask);
        DialogUtil.hideLoading();
    }
}
