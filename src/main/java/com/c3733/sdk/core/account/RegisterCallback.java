/*
 * Handles the server reply to a registration from RegisterView. Success builds a UserInfo from the
 * response, the typed account and password, and the device id. It then shows the password in plain
 * text and queues a screenshot-and-login step through the LoginTask. A parse error, a refusal or a
 * network failure ends in a toast with the keyboard hidden.
 */
package com.c3733.sdk.core.account;

import android.util.Log;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.LogUtil;

/**
 * 用户注册回调
 */
final class RegisterCallback extends ResponseCallback {
    private final String account;
    private final String password;
    final RegisterView owner;
    RegisterCallback(RegisterView registerView, String account, String password) {
        owner = registerView;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        DialogUtil.hideLoading();
        if (response.isSuccess()) {
            // Reading the response fields may throw; any exception is logged and reported as a
            // data error instead of logging in with a half-filled user.
            try {
                UserInfo user = new UserInfo();
                user.userId = response.getString("a");
                user.token = response.getString("b");
                user.directLogin = response.getString("d");
                user.deviceId = UiHelper.getDeviceId(owner.getContext());
                user.needBind = false;
                user.account = account;
                user.password = password;
                // 显示明文密码，便于截图保存账号信息
                owner.passwordInput.setTransformationMethod(null);
                // The screenshot step is queued only after the password field has been switched to
                // plain text.
                owner.listener.post(new RegisterSuccessRunnable(this, user));
            } catch (Exception ex) {
                LogUtil.error(ex);
                owner.showErrorAndDismiss("数据异常");
            }

        } else {
            owner.showErrorAndDismiss(response.getMessage());
        }
    }

    @Override
    public final void onFailure(int httpCode, String error) {
        Log.i("3733", "user register failure：" + httpCode + "-" + error);
        DialogUtil.hideLoading();
        // The raw HTTP code and message go only to the log; the user sees a fixed failure text.
        owner.showErrorAndDismiss("注册失败");
    }
}
