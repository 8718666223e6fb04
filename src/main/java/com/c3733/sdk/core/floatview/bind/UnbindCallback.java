/*
 * Handles the reply to an unbind request, first hiding the loading indicator. Success resets the
 * countdown and clears the session phone, so the next PhoneBindView opens in bind mode. It then
 * shows a toast, broadcasts an account refresh and dismisses the view; unlike BindCallback, it
 * does not call the listener. A failure or non-success reply shows the message.
 */
package com.c3733.sdk.core.floatview.bind;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;

final class UnbindCallback extends ResponseCallback {
    private PhoneBindView owner;

    UnbindCallback(PhoneBindView owner) {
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
            CountdownManager.getInstance().reset();
            SessionStore.getInstance().phone = null;
            DialogUtil.showToast("解绑成功");
            PhoneBindView.sendAccountRefresh();
            this.owner.dismiss();
        } else {
            this.owner.showError(resp.getMessage());
        }
    }
}
