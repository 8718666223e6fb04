/*
 * Final step of registration: it saves a screenshot, tells the user when that worked, and
 * completes login with the new user.
 */
package com.c3733.sdk.core.account;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.util.DialogUtil;

final class RegisterSuccessRunnable implements Runnable {
    private final UserInfo userInfo;
    private RegisterCallback owner;

    RegisterSuccessRunnable(RegisterCallback registerCallback, UserInfo user) {
        owner = registerCallback;
        userInfo = user;
    }

    @Override
    public final void run() {
        if (UiHelper.saveScreenshot(owner.owner.listener) != null) {
            DialogUtil.showTip("截图已保存至相册");
        }
        // Login goes ahead whether or not the screenshot was saved.
        owner.owner.listener.loginSuccess(userInfo);
    }
}
