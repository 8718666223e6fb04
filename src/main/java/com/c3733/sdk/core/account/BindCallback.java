/*
 * Handles the server reply to a phone-binding request sent from PhoneBindView. On success it
 * stores the phone in the session, marks the pending user as bound and saves it, stops the shared
 * code countdown and goes back. On a refusal or network failure it hides the keyboard and shows
 * the error, leaving the form open for another try.
 */
package com.c3733.sdk.core.account;

import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.AccountStore;

final class BindCallback extends ResponseCallback {
	private final String phone;
	private PhoneBindView owner;
	BindCallback(PhoneBindView phoneBindView, String phone) {
		owner = phoneBindView;
		this.phone = phone;
	}

    @Override
    public final void onResponse(ApiResponse response) {
        DialogUtil.hideLoading();
        if (response.isSuccess()) {
            SessionStore.getInstance().phone = phone;
            UserInfo user = owner.listener.getPendingUser();
            // A null or invalid pending user is skipped, but the phone is still stored in the
            // session.
            if (user != null && user.isValid()) {
                user.needBind = false;
                user.dirty = false;
                AccountStore.saveUser(user);
            }
            // Resetting the shared countdown means a later bind form builds its send-code link
            // already unlocked.
            CountdownManager.getInstance().reset();
            DialogUtil.showToast("绑定成功");
            owner.listener.back();
        } else {
            owner.listener.hideKeyboard();
            DialogUtil.showToast(response.getMessage());
        }
    }

	@Override
	public final void onFailure(int httpCode, String error) {
		DialogUtil.hideLoading();
		owner.listener.hideKeyboard();
		DialogUtil.showToast(error);
	}
}
