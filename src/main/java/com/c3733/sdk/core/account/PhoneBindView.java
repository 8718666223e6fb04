/*
 * Phone-binding form: the user enters a phone number, requests an SMS code, then submits the phone
 * and code to bind them to the current account. Sending starts the shared CountdownManager before
 * the request, and SendCodeCallback rolls the link back if sending fails. Confirming sends through
 * NetworkClient.bindPhone, and BindCallback finishes the flow. The view registers its countdown
 * listener with the singleton while attached and clears it on detach. Cancel and the back key
 * return through LoginTask.back.
 */
package com.c3733.sdk.core.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.login.LoginTask;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.countdown.CountdownListener;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ResourceLoader;
import com.c3733.sdk.core.base.BaseRelativeView;

/**
 * 手机绑定账号
 */
@SuppressLint("ResourceAsColor")
public final class PhoneBindView extends BaseRelativeView {
    /**
     * Package-private so BindCallback and SendCodeCallback can call back into the login flow.
     */
    LoginTask listener;
    private TextView titleView;
    private TextView hintView;
    private EditText phoneInput;
    private EditText codeInput;
    /**
     * Package-private so SendCodeCallback can restore its colour and enabled state after a failed
     * send.
     */
    TextView sendCodeView;
    private Button cancelButton;
    private Button confirmButton;

    public PhoneBindView(LoginTask listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundDrawable(UiHelper.createRoundDrawable(Color.WHITE, px(5)));
        setPadding(0, px(32), 0, px(42));
        titleView = UiHelper.createTextView(context, "绑定手机", 0xff333333, px(36));
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(titleView, layoutParams);
        hintView = UiHelper.createTextView(context, "绑定手机号，保障账户安全，同时可快速找回密码", 0xFFFF6905, px(24));
        hintView.setBackgroundColor(0xAAF5F5F5);
        layoutParams = new LayoutParams(-1, px(60));
        layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        layoutParams.topMargin = px(38);
        addView(hintView, layoutParams);

        // Bordered box holding both input rows; its hash-code id lets the buttons below anchor to
        // it with BELOW rules.
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(layout.hashCode());
        layout.setBackgroundDrawable(UiHelper.createBorder(Color.WHITE, px(10), px(1), 0xffd6d6d6));
        layoutParams = new LayoutParams(-1, -2);
        layoutParams.addRule(RelativeLayout.BELOW, hintView.getId());
        layoutParams.topMargin = px(30);
        layoutParams.leftMargin = px(30);
        layoutParams.rightMargin = px(30);
        addView(layout, layoutParams);

        phoneInput = new EditText(context);
        phoneInput.setPadding(px(22), 0, px(22), 0);
        // The filter allows at most 11 characters, and onClick rejects fewer than 11, so the
        // number must be exactly 11 characters long.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setBackgroundColor(0);
        phoneInput.setHintTextColor(Color.GRAY);
        phoneInput.setHint("请输入手机号码");
        phoneInput.setTextColor(0xff333333);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(30));
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setCompoundDrawablePadding(px(21));
        phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The icon needs explicit bounds because setCompoundDrawables draws a drawable at its
        // existing bounds and does not size it.
        Drawable drawable = ResourceLoader.getDrawable("phone");
        drawable.setBounds(0, 0, px(18), px(30));
        phoneInput.setCompoundDrawables(drawable, null, null, null);
        LayoutParams params = new LayoutParams(-1, px(90));
        layout.addView(phoneInput, params);
        View view = new View(context);
        view.setBackgroundColor(0xffe5e5e5);
        params = new LayoutParams(-1, px(1));
        // Rows are px(90) tall, so this one-pixel divider at px(90) sits between the phone row and
        // the code row, which starts at the same offset.
        params.topMargin = px(90);
        layout.addView(view, params);

        codeInput = new EditText(context);
        codeInput.setPadding(px(17), 0, px(22), 0);
        // No more than 8 characters can be typed into the code field.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        codeInput.setBackgroundColor(0);
        codeInput.setHintTextColor(Color.GRAY);
        codeInput.setHint("短信验证码");
        codeInput.setTextColor(0xff333333);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(30));
        codeInput.setGravity(Gravity.CENTER_VERTICAL);
        codeInput.setCompoundDrawablePadding(px(18));
        codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        drawable = ResourceLoader.getDrawable("shield");
        drawable.setBounds(0, 0, px(27), px(30));
        codeInput.setCompoundDrawables(drawable, null, null, null);
        params = new LayoutParams(-1, px(90));
        params.topMargin = px(90);
        layout.addView(codeInput, params);

        sendCodeView = new TextView(context);
        sendCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(24));
        // The singleton countdown is read at build time, so a form opened while an earlier
        // countdown is still running starts grey and unclickable.
        sendCodeView.setTextColor(CountdownManager.getInstance().isCounting() ? Color.GRAY : 0xFFFF6905);
        sendCodeView.setClickable(!CountdownManager.getInstance().isCounting());
        sendCodeView.setText("获取验证码");
        sendCodeView.setPadding(px(20), 0, px(20), 0);
        sendCodeView.setGravity(Gravity.CENTER);
        params = new LayoutParams(-2, px(90));
        // The link is in the same row as the code input and aligned right, so it overlays the
        // right end of that field.
        params.addRule(ALIGN_PARENT_RIGHT);
        params.topMargin = px(90);
        layout.addView(sendCodeView, params);

        confirmButton = new Button(context);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setId(confirmButton.hashCode());
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(30));
        confirmButton.setText("确定");
        confirmButton.setBackgroundDrawable(UiHelper.createSelector(0xFFFF6905, 0xFFFF4900));
        layoutParams = new LayoutParams(px(260), px(90));
        layoutParams.addRule(RelativeLayout.BELOW, layout.getId());
        layoutParams.topMargin = px(45);
        layoutParams.rightMargin = px(30);
        // Confirm sits at the right and cancel at the left, both px(45) below the input box.
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        addView(confirmButton, layoutParams);

        cancelButton = new Button(context);
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextColor(0xff333333);
        cancelButton.setText("取消");
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(30));
        cancelButton.setBackgroundDrawable(UiHelper.createSelector(0xffe5e5e5, 0xffe5e5e5));
        layoutParams = new LayoutParams(px(260), px(90));
        layoutParams.addRule(RelativeLayout.BELOW, layout.getId());
        layoutParams.topMargin = px(45);
        layoutParams.leftMargin = px(30);
        addView(cancelButton, layoutParams);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void bindListeners() {
        sendCodeView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected final void onAttachedToWindow() {
        // The manager holds one listener, so registering on attach makes this instance the one
        // that receives ticks; detach sets it back to null.
        CountdownManager.getInstance().setListener(this.accountListener);
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View view) {
        if (view == sendCodeView) {
            String phone = getInputText(phoneInput);
            // A length under 11 is rejected before any request. With the 11-character filter, only
            // exactly 11 characters pass; a 10-digit entry shows the phone prompt instead.
            if (UiHelper.isEmpty(phone) || phone.length() < 11) {
                listener.hideKeyboard();
                DialogUtil.showToast("请输入手机号");
                return;
            }
            // The link is locked and the 60-second countdown started before the request goes out.
            // SendCodeCallback re-enables the link and resets the countdown if sending fails.
            sendCodeView.setTextColor(0xFF767575);
            sendCodeView.setEnabled(false);
            CountdownManager.getInstance().start(60);
            DialogUtil.showLoading();
            NetworkClient.sendSmsCode(phone, "5", new SendCodeCallback(this));
        } else if (view == cancelButton) {
            listener.back();
        } else {
            String phone = getInputText(phoneInput);
            if (UiHelper.isEmpty(phone) || phone.length() < 11) {
                listener.hideKeyboard();
                DialogUtil.showToast("请输入手机号");
                return;
            }
            String code = getInputText(codeInput);
            if (UiHelper.isEmpty(code)) {
                listener.hideKeyboard();
                DialogUtil.showToast("请输入验证码");
                return;
            }
            DialogUtil.showLoading();
            // The phone is handed to BindCallback so it can store the number in the session on
            // success.
            NetworkClient.bindPhone(phone, code, new BindCallback(this, phone));
        }
    }

    /**
     * This field is set when the instance is constructed, before onAttachedToWindow can pass it to
     * the manager.
     */
    private CountdownListener accountListener = new BindCountdownListener(this);

    @Override
    protected final void onDetachedFromWindow() {
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key's down event returns to the previous screen and is consumed; other keys
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            listener.back();
            return true;
        }
        return false;
    }
}
