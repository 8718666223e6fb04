/*
 * Handles the reply to an identity verification request from IdentityVerifyView, first hiding the
 * loading indicator the view showed. Success sets the session's certificationStatus to 1,
 * broadcasts an account refresh and dismisses the view; a failure or non-success reply shows the
 * message.
 */
package com.c3733.sdk.core.floatview.bind;

import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;

final class IdentityCallback extends ResponseCallback {
    private IdentityVerifyView owner;

    IdentityCallback(IdentityVerifyView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String message) {
        DialogUtil.hideLoading();
        this.owner.showError(message);
    }

    @Override
    public final void onResponse(ApiResponse resp) {
        DialogUtil.hideLoading();
        if (resp.isSuccess()) {
            SessionStore.getInstance().certificationStatus = 1;
            IdentityVerifyView.sendAccountRefresh();
            this.owner.dismiss();
        } else {
            this.owner.showError(resp.getMessage());
        }
    }
}
