/*
 * Receives the result of a password-change request sent by ChangePasswordView. Both callbacks
 * first close the loading dialog. Success closes the form, shows a toast and closes the owning
 * panel; otherwise the error text is shown on the form.
 */
package com.c3733.sdk.core.floatview.bind;

import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;

final class PasswordChangeCallback extends ResponseCallback {

    private ChangePasswordView owner;

    PasswordChangeCallback(ChangePasswordView changePasswordView) {
        this.owner = changePasswordView;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        DialogUtil.hideLoading();
        if (response.isSuccess()) {
            this.owner.dismiss();
            DialogUtil.showToast("修改成功，请重新登录");
            // owner.owner is the PersonalCenterView passed to ChangePasswordView, so the whole
            // panel closes after the form.
            this.owner.owner.requestClose();
        } else {
            this.owner.showError(response.getMessage());
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        DialogUtil.hideLoading();
        this.owner.showError(message);
    }


}
