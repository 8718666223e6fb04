/*
 * Receives the server-list answer for ServerOpenView. It hides the loading dialog in every case
 * and toasts on failure; otherwise it adds one TimeSlotHeaderView row, 90 high, per list entry to
 * owner.rows.
 */
package com.c3733.sdk.core.floatview.view;

import android.widget.LinearLayout;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.model.TimeSlot;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the open-server page with one row per server opening.
 */
final class ServerListCallback extends ResponseCallback {
    private final ServerOpenView owner;

    ServerListCallback(ServerOpenView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        DialogUtil.hideLoading();
        if (!response.isSuccess()) {
            DialogUtil.showToast(response.getMessage());
            return;
        }
        JSONArray list = response.getJsonArray("list");
        // A missing list adds no rows. Rows are only ever appended, so a second answer would add
        // to the rows of the first.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            TimeSlot slot = new TimeSlot();
            slot.time = item.optInt("time");
            slot.name = item.optString("name");
            TimeSlotHeaderView row = new TimeSlotHeaderView(owner.getContext());
            row.bindData(slot);
            // -1 is MATCH_PARENT, so each row spans the full page width.
            owner.rows.addView(row, new LinearLayout.LayoutParams(-1, UiHelper.dp(90)));
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        DialogUtil.hideLoading();
        DialogUtil.showToast(message);
    }
}
