/*
 * Builds the account and password form in code and checks both fields before handing them on.
 * initData stacks four children in one vertical column: account input, masked password input,
 * submit button and a right-aligned link. These positions matter because RegisterView inserts its
 * agreement view at index 2. Labels and actions come from four overridable hooks, submitText,
 * switchText, submit and switchForm, so a subclass keeps this layout and click handling and
 * changes only the words and what happens.
 */
package com.c3733.sdk.core.account;

import android.content.Context;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.login.LoginTask;
import com.c3733.sdk.core.util.DialogUtil;

/**
 * 登录表单：账号、密码、登录按钮和注册入口
 */
public class LoginView extends BaseFormView {
    LinearLayout column;
    EditText accountInput;
    EditText passwordInput;
    private Button submitButton;
    private TextView switchLink;

    public LoginView(LoginTask task, Context context) {
        super(task, context);
    }

    @Override
    protected void initData(Context context) {
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the column fills the width and takes its
        // content's height.
        addView(column, new RelativeLayout.LayoutParams(-1, -2));
        // Each input is 90 units tall, with a bordered background and 10-unit corners.
        accountInput = UiHelper.createEditText(context, "请输入账号", 0xFFD6D6D6, px(10));
        column.addView(accountInput, new LinearLayout.LayoutParams(-1, px(90)));
        passwordInput = UiHelper.createEditText(context, "请输入密码", 0xFFD6D6D6, px(10));
        // Masks the typed characters.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, px(90));
        params.topMargin = px(20);
        column.addView(passwordInput, params);
        // The label comes from submitText, so RegisterView reuses this button with its own text.
        submitButton = UiHelper.createButton(context, submitText());
        submitButton.setTextColor(Color.WHITE);
        params = new LinearLayout.LayoutParams(-1, px(90));
        params.topMargin = px(30);
        column.addView(submitButton, params);
        // px(26) is passed as the pixel size that createTextView expects.
        switchLink = UiHelper.createTextView(context, switchText(), 0xFF00A4EF, Gravity.RIGHT, false, px(26));
        params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = px(20);
        column.addView(switchLink, params);
    }

    @Override
    protected void bindListeners() {
        submitButton.setOnClickListener(this);
        switchLink.setOnClickListener(this);
    }

    protected String submitText() {
        return "登录";
    }

    protected String switchText() {
        return "注册账号";
    }

    /** Sends the filled-in account and password. */
    protected void submit(String account, String password) {
        listener.login(account, password);
    }

    protected void switchForm() {
        listener.showRegister();
    }

    @Override
    public final void onClick(View view) {
        // The link is checked first, and a click on any other view does nothing.
        if (view == switchLink) {
            switchForm();
        } else if (view == submitButton) {
            String account = getInputText(accountInput);
            String password = getInputText(passwordInput);
            // The account is checked before the password, so when both are blank only the account
            // message appears.
            if (UiHelper.isEmpty(account)) {
                showErrorAndDismiss("请输入账号");
            } else if (UiHelper.isEmpty(password)) {
                showErrorAndDismiss("请输入密码");
            } else {
                // The loading dialog opens before submit runs.
                DialogUtil.showLoading();
                submit(account, password);
            }
        }
    }
}
