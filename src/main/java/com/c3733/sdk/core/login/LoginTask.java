/*
 * Drives the SDK login. start either logs in silently with the stored account or shows the login
 * form; every form goes through show, which swaps the single child of a non-cancelable dialog. The
 * task is also the ResponseCallback for its own login request, keeping account and password from
 * login so the answer can become a UserInfo. loginSuccess chooses between the bind hint and
 * finish. finish is the only exit: it saves the user, turns auto login on, and tells CoreApi and
 * the listener.
 */
package com.c3733.sdk.core.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.account.BindHintView;
import com.c3733.sdk.core.account.LoginView;
import com.c3733.sdk.core.account.PhoneBindView;
import com.c3733.sdk.core.account.RegisterView;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * The login flow over the game: a dialog that shows one form at a time (login, register, bind
 * hint, phone bind). With "auto_login" on and a kept user it logs in without a form. A logged-in
 * account that still has to bind a phone sees the bind hint first; either way the game's listener
 * is told once the flow ends.
 */
public final class LoginTask extends ResponseCallback implements DialogInterface.OnKeyListener {
    private final Activity activity;
    private final Dialog dialog;
    /**
     * The dialog's only content; each form replaces the previous one inside it.
     */
    private final FrameLayout root;
    private OnLoginListener listener;
    /**
     * Null until the first form is shown, and a silent login leaves it null. onResponse and
     * onFailure use that to tell whether any form is on screen.
     */
    private View currentView;
    /**
     * account and password are kept from the last login call so onResponse can store them on the
     * user. A second login before the answer arrives overwrites them.
     */
    private String account;
    private String password;
    private UserInfo pendingUser;

    public LoginTask(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background, so only the form's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Not cancelable: back does not dismiss the dialog, and the key is passed to onKey
        // instead.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(this);
        root = new FrameLayout(activity);
        dialog.setContentView(root);
    }

    public final LoginTask setLoginListener(OnLoginListener listener) {
        this.listener = listener;
        return this;
    }

    public final void start() {
        UserInfo kept = AccountStore.getUser();
        // A silent login needs all three: a stored user, a non-empty stored password, and
        // auto_login true. auto_login reads as false when it was never written.
        if (kept != null && !UiHelper.isEmpty(kept.password)
                && PreferenceHelper.readBoolean(activity, "sdk_config", "auto_login", false)) {
            DialogUtil.showLoading();
            login(kept.account, kept.password);
        } else {
            showLogin();
        }
    }

    public final View getCurrentView() {
        return currentView;
    }

    public final void showLogin() {
        show(new LoginView(this, activity));
    }

    public final void showRegister() {
        show(new RegisterView(this, activity));
    }

    public final void showBindPhone() {
        show(new PhoneBindView(this, activity));
    }

    /** Back from a bind form finishes the pending login; back from register returns to login. */
    public final void back() {
        if (pendingUser != null) finish(pendingUser);
        else showLogin();
    }

    /** The logged-in user whose login waits on the bind forms. */
    public final UserInfo getPendingUser() {
        return pendingUser;
    }

    public final void hideKeyboard() {
        UiHelper.hideKeyboard(root);
    }

    public final void post(Runnable runnable) {
        root.post(runnable);
    }

    public final void login(String account, String password) {
        this.account = account;
        this.password = password;
        NetworkClient.login(account, password, this);
    }

    public final void loginSuccess(UserInfo user) {
        // With requireBind equal to 2 the bind step is skipped even when the server sets
        // need_bind; any other value follows need_bind.
        if (SdkConfig.getInstance().requireBind != 2 && user.needBind) {
            pendingUser = user;
            show(new BindHintView(this, activity));
        } else {
            finish(user);
        }
    }

    @Override
    public final void onResponse(ApiResponse response) {
        DialogUtil.hideLoading();
        if (!response.isSuccess()) {
            // A failed silent login falls back to the login form. A failure while a form is shown
            // only toasts and leaves that form in place.
            if (currentView == null) showLogin();
            DialogUtil.showToast(response.getMessage());
            return;
        }
        UserInfo user = new UserInfo();
        user.userId = response.optString("a");
        user.token = response.optString("b");
        user.directLogin = response.optString("d");
        user.needBind = response.optBoolean("need_bind");
        // The device id is read locally, not from the answer; account and password come from the
        // matching login call.
        user.deviceId = UiHelper.getDeviceId(activity);
        user.account = account;
        user.password = password;
        loginSuccess(user);
    }

    @Override
    public final void onFailure(int code, String message) {
        DialogUtil.hideLoading();
        if (currentView == null) showLogin();
        DialogUtil.showToast(message);
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the current form decides; with no form shown every key returns false and the
        // dialog's default handling runs.
        return currentView != null && currentView.onKeyDown(keyCode, event);
    }

    private void show(View view) {
        root.removeAllViews();
        // Every form is UiHelper.dp(620) wide, centered, and as tall as its content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UiHelper.dp(620),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(view, params);
        currentView = view;
        // show runs on every form switch, but the dialog itself is shown only the first time.
        if (!dialog.isShowing()) dialog.show();
    }

    private void finish(UserInfo user) {
        // pendingUser is cleared, so a later back call goes to the login form instead of finishing
        // again.
        pendingUser = null;
        dialog.dismiss();
        AccountStore.saveUser(user);
        // Writing auto_login true here is what lets the next start log in without a form.
        PreferenceHelper.write(activity, "sdk_config", "auto_login", true);
        CoreApi.loginSuccess(user);
        if (listener != null) listener.onLoginSuccess(user.userId, user.token);
    }
}
