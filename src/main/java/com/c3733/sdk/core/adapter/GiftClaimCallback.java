/*
 * Handles the server's reply to a claim started by GiftAdapter.claimGift. The loading dialog
 * closes on every path. On success the returned code is stored on the gift and the list is
 * redrawn. A toast then shows the server's message or the failure message.
 */
package com.c3733.sdk.core.adapter;

import com.c3733.sdk.core.model.GiftData;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;

/**
 * A claimed gift takes the code the server issued, and its row turns to copy.
 */
final class GiftClaimCallback extends ResponseCallback {
    private final GiftAdapter adapter;
    private final GiftData gift;

    GiftClaimCallback(GiftAdapter adapter, GiftData gift) {
        this.adapter = adapter;
        this.gift = gift;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        DialogUtil.hideLoading();
        if (response.isSuccess()) {
            // The code is written into the shared GiftData, so the redraw shows it in that gift's
            // row.
            gift.code = response.optString("gift_code");
            adapter.notifyDataSetChanged();
        }
        // Shown for a success and for a refused claim alike.
        DialogUtil.showToast(response.getMessage());
    }

    @Override
    public final void onFailure(int code, String message) {
        DialogUtil.hideLoading();
        DialogUtil.showToast(message);
    }
}
