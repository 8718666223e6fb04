/*
 * Receives the gift-list reply that GiftView requests and builds the list's adapter from it.
 * Either way the loading dialog that GiftView showed is hidden first, and a new GiftAdapter is
 * always set on the owner's list, so the page never stays blank. On failure, on an unsuccessful
 * reply, or on bad JSON, the adapter gets null or an empty or partial list instead of gift rows.
 */
package com.c3733.sdk.core.floatview.view;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.adapter.GiftAdapter;
import com.c3733.sdk.core.model.GiftData;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class GiftListCallback extends ResponseCallback {
    private GiftView owner;

    GiftListCallback(GiftView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String msg) {
        DialogUtil.hideLoading();
        owner.adapter = new GiftAdapter(owner.getContext(), null);
        owner.giftList.setAdapter(owner.adapter);
    }

    @Override
    public final void onResponse(ApiResponse resp) {
        DialogUtil.hideLoading();
        List<GiftData> list = new LinkedList<GiftData>();
        // A reply that is not successful skips parsing and shows an empty list rather than the
        // failure adapter's null.
        if (resp.isSuccess()) {
            try {
                JSONArray array = resp.getJsonArray("list");
                if (array != null) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        GiftData data = new GiftData(array.getJSONObject(i));
                        // Gifts with a non-empty code are pushed to the front, so they end up in
                        // reverse arrival order: entries A (no code), B (code), C (code) give C,
                        // B, A.
                        if (UiHelper.isEmpty(data.code)) list.add(data);
                        else list.add(0, data);
                    }
                }
            } catch (JSONException e) {
                // Parsing stops at the bad entry, but entries already read are still shown below.
                LogUtil.error(e);
            }
        }
        owner.adapter = new GiftAdapter(owner.getContext(), list);
        owner.giftList.setAdapter(owner.adapter);
    }
}
