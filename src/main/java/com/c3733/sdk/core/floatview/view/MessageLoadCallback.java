/*
 * Handles each page of the message list. owner.page tells which page the answer belongs to and is
 * advanced only on success, so after a failure it still holds the number that failed. The first
 * page's answer hides the loading dialog and binds the adapter. Every success appends items,
 * notifies the adapter and tells the list whether more can load.
 */
package com.c3733.sdk.core.floatview.view;

import com.c3733.sdk.core.model.MessageItem;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONArray;

/**
 * Adds a loaded page to the message list. The first page also shows the list and records the
 * newest message's time as read; a short page means there is no more.
 */
final class MessageLoadCallback extends ResponseCallback {
    private final MessagePanelView owner;

    MessageLoadCallback(MessagePanelView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        if (owner.page == 1) DialogUtil.hideLoading();
        if (!response.isSuccess()) {
            owner.listView.onLoadComplete();
            DialogUtil.showToast(response.getMessage());
            return;
        }
        JSONArray list = response.getJsonArray("list");
        // A missing list counts as 0 items. That is below PAGE_SIZE, so the list switches to
        // showing no more.
        int count = list == null ? 0 : list.length();
        for (int i = 0; i < count; i++) owner.messages.add(new MessageItem(list.optJSONObject(i)));
        if (owner.page == 1) {
            owner.listView.setAdapter(owner.adapter);
            if (!owner.messages.isEmpty()) {
                PreferenceHelper.write(owner.getContext(), "sdk_config", "message_new_millis",
                        ((MessageItem) owner.messages.get(0)).createTime);
            }
        }
        owner.page++;
        owner.adapter.notifyDataSetChanged();
        if (count < NetworkClient.PAGE_SIZE) owner.listView.showNoMore();
        else owner.listView.onLoadComplete();
    }

    @Override
    public final void onFailure(int code, String message) {
        if (owner.page == 1) DialogUtil.hideLoading();
        owner.listView.onLoadComplete();
        DialogUtil.showToast(message);
    }
}
