/*
 * Reuses LoginView's form for sign-up by overriding its hooks. The agreement view goes between the
 * password field and the button, and the labels change. Submitting calls NetworkClient.register
 * with a RegisterCallback, and the link goes back instead of opening a form.
 */
package com.c3733.sdk.core.account;

import android.content.Context;

import com.c3733.sdk.core.login.LoginTask;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.ui.AgreementView;

/**
 * 注册表单：账号、密码、用户协议，注册成功后直接登录
 */
public final class RegisterView extends LoginView {

    public RegisterView(LoginTask task, Context context) {
        super(task, context);
        // The title is set and show is called in the constructor, so creating the object is enough
        // to display it.
        setMessage("注册账号");
        show();
    }

    @Override
    protected final void initData(Context context) {
        super.initData(context);
        // Index 2 is the submit button's slot in LoginView's column, so the agreement lands
        // directly above the button.
        column.addView(new AgreementView(context), 2);
    }

    @Override
    protected final String submitText() {
        return "注册";
    }

    @Override
    protected final String switchText() {
        return "返回登录";
    }

    @Override
    protected final void submit(String account, String password) {
        // The callback receives this view together with the entered account and password.
        NetworkClient.register(account, password, new RegisterCallback(this, account, password));
    }

    @Override
    protected final void switchForm() {
        listener.back();
    }
}
