/*
 * Handles the server reply to a nickname request for NicknameInputPanel. A successful ApiResponse
 * saves the session, broadcasts a refresh and closes the panel; an error response or a transport
 * failure shows its message on the panel instead.
 */
package com.c3733.sdk.core.floatview.bind;

import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;

/**
 * Result handler for the nickname request; the loading dialog is hidden on both success and
 * failure.
 */
final class NicknameCallback extends ResponseCallback {

    private NicknameInputPanel panel;

    NicknameCallback(NicknameInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        // Hidden before any branch, so no path leaves the loading dialog showing.
        DialogUtil.hideLoading();
        // On success, save the session before sending the account refresh, then close the panel.
        if (response.isSuccess()) {
            SessionStore.save(response.getData());
            NicknameInputPanel.sendAccountRefresh();
            this.panel.dismiss();
        } else {
            this.panel.showError(response.getMessage());
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        // Only the message reaches the panel; the code is not shown.
        DialogUtil.hideLoading();
        this.panel.showError(message);
    }

}
