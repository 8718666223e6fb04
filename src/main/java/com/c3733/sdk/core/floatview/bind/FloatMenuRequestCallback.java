/*
 * Handles the init request that FloatMenuView.show() sends while the session is not yet
 * initialized. Either outcome first hides the loading indicator, and a failure shows the message
 * as a toast and collapses the menu. On success the home page is shown if no page is showing yet;
 * otherwise an existing home view refreshes its content.
 */
package com.c3733.sdk.core.floatview.bind;

import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;

final class FloatMenuRequestCallback extends ResponseCallback {

    private FloatMenuView floatMenu;

    FloatMenuRequestCallback(FloatMenuView floatMenu) {
        this.floatMenu = floatMenu;
    }

    @Override
    public final void onFailure(int httpCode, String message) {
        DialogUtil.hideLoading();
        DialogUtil.showToast(message);
        floatMenu.collapse();
    }

    @Override
    public final void onResponse(ApiResponse response) {
        DialogUtil.hideLoading();
        if (response.isSuccess()) {
            if (floatMenu.pageManager.getCurrentPage() == null) {
                floatMenu.showHome();
            } else {
                if (floatMenu.homeView != null) {
                    floatMenu.homeView.refreshContent();
                }
            }
        } else {
            DialogUtil.showToast(response.getMessage());
            floatMenu.collapse();
        }
    }

}
