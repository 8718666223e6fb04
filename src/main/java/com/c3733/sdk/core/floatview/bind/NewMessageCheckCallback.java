/*
 * Decides whether the message tab gets a badge when the menu is first shown. It reads the first
 * entry of the response's "list" array and shows the badge only if that item's createTime is
 * strictly greater than the stored last-read value.
 */
package com.c3733.sdk.core.floatview.bind;

import org.json.JSONArray;

import com.c3733.sdk.core.model.MessageItem;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.LogUtil;

final class NewMessageCheckCallback extends ResponseCallback {

    private final long startMillis;
    private FloatMenuView floatMenu;

    NewMessageCheckCallback(FloatMenuView floatMenu, long startMillis) {
        this.floatMenu = floatMenu;
        this.startMillis = startMillis;
    }

    @Override
    public final void onResponse(ApiResponse result) {
        if (result.isSuccess()) {
            try {
                JSONArray activities = result.getJSONArray("list");
                if (activities != null) {
                    if (activities.length() > 0) {
                        MessageItem item = new MessageItem(activities.getJSONObject(0));
                        // Example: a stored value of 1000 with createTime 1500 shows the badge;
                        // createTime 1000 does not.
                        if (item.createTime > startMillis) {
                            floatMenu.showTabBadge(FloatMenuView.TAB_MESSAGE);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
    }

}
