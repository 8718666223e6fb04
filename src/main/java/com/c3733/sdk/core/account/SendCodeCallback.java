/*
 * Handles the reply to an SMS code request from PhoneBindView. Success only shows the server
 * message and leaves the countdown running. A refusal or network failure unlocks the send link,
 * restores its colour and resets the shared countdown so the user can ask again.
 */
package com.c3733.sdk.core.account;

import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.util.DialogUtil;

final class SendCodeCallback extends ResponseCallback {
    private PhoneBindView owner;
    SendCodeCallback(PhoneBindView phoneBindView) {
        owner = phoneBindView;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        DialogUtil.hideLoading();
        if (!response.isSuccess()) {
            owner.sendCodeView.setTextColor(0xFFFF6905);
            owner.sendCodeView.setEnabled(true);
            owner.listener.hideKeyboard();
            DialogUtil.showToast(response.getMessage());
            CountdownManager.getInstance().reset();
        } else {
            DialogUtil.showToast(response.getMessage());
        }
    }

    @Override
    public final void onFailure(int httpCode, String error) {
        DialogUtil.hideLoading();
        owner.sendCodeView.setTextColor(0xFFFF6905);
        owner.sendCodeView.setEnabled(true);
        // On this path the link text is also set back to its initial label.
        owner.sendCodeView.setText("获取验证码");
        CountdownManager.getInstance().reset();
        owner.listener.hideKeyboard();
        DialogUtil.showToast(error);
    }
}
