/*
 * Handles the server reply to a phone bind request sent from PhoneBindView, first hiding the
 * loading indicator the view showed before sending. On success it records the bound phone in the
 * session and re-saves the current user with its dirty flag cleared. It then resets the shared
 * countdown, broadcasts an account refresh, dismisses the view and calls the listener's onBound.
 * Otherwise it shows the message.
 */
package com.c3733.sdk.core.floatview.bind;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.AccountStore;

final class BindCallback extends ResponseCallback {
    private PhoneBindView owner;
    private final String phone;

    BindCallback(PhoneBindView owner, String phone) {
        this.owner = owner;
        this.phone = phone;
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
            SessionStore.getInstance().phone = this.phone;
            DialogUtil.showToast("绑定成功");
            UserInfo userInfo = CoreApi.getUserInfo();
            // Saving is skipped when there is no user or it fails isValid.
            if (userInfo != null && userInfo.isValid()) {
                userInfo.dirty = false;
                AccountStore.saveUser(userInfo);
            }

            CountdownManager.getInstance().reset();
            PhoneBindView.sendAccountRefresh();
            // dismiss also detaches the view from CountdownManager, and it happens before onBound
            // is called.
            this.owner.dismiss();
            if (this.owner.listener != null) {
                this.owner.listener.onBound();
            }
        } else {
            this.owner.showError(resp.getMessage());
        }
    }
}
