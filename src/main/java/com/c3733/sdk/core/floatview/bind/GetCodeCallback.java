/*
 * Handles the reply to an SMS code request; every path hides the loading indicator first.
 */
package com.c3733.sdk.core.floatview.bind;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;

final class GetCodeCallback extends ResponseCallback {
    private PhoneBindView owner;

    GetCodeCallback(PhoneBindView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String message) {
        DialogUtil.hideLoading();
        // A transport failure undoes what GetCodeClickListener did before sending: it re-enables
        // the button in orange, restores its label and resets the countdown.
        this.owner.getCodeButton.setTextColor(0xffff6905);
        this.owner.getCodeButton.setEnabled(true);
        this.owner.getCodeButton.setText("获取验证码");
        CountdownManager.getInstance().reset();
        this.owner.showError(message);
    }

    @Override
    public final void onResponse(ApiResponse resp) {
        DialogUtil.hideLoading();
        // A non-success reply re-enables the button and resets the countdown.
        if (!resp.isSuccess()) {
            this.owner.getCodeButton.setTextColor(0xffff6905);
            this.owner.getCodeButton.setEnabled(true);
            this.owner.showError(resp.getMessage());
            CountdownManager.getInstance().reset();
        }

        // Runs for success and failure alike, so a failed reply shows its message both through
        // showError and here.
        DialogUtil.showToast(resp.getMessage());
    }
}
