/*
 * Phone bind and unbind dialog built on BaseFloatView, whose mode comes from the session phone.
 * When one is stored, the title reads unbind, the number is prefilled and phoneBound is set, so
 * SMS requests and confirm take the unbind path. The get-code button follows the shared
 * CountdownManager through CountdownCallback, which this view registers on creation and clears in
 * dismiss. Confirm checks phone and code, then either asks before unbinding or sends a bind
 * request handled by BindCallback. A BindListener, when set, takes over back and finish handling.
 */
package com.c3733.sdk.core.floatview.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.countdown.CountdownListener;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.ui.dialog.NoticeDialog;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ResourceLoader;

@SuppressLint("ResourceAsColor")
public final class PhoneBindView extends BaseFloatView {
    /**
     * These package-visible fields are read directly by the listener and callback classes in this
     * package. Those set in createView carry no initializer, because createView runs inside the
     * super constructor and an initializer would reset them afterwards.
     */
    EditText phoneInput;
    BindListener listener;
    /**
     * Its false initializer runs after the super constructor; the constructor body then sets it
     * true when a session phone exists.
     */
    boolean phoneBound = false;
    TextView getCodeButton;
    private CountdownListener countdownListener = new CountdownCallback(this);
    private EditText codeInput;
    private RelativeLayout rootLayout;

    public PhoneBindView(Context context) {
        super(context);
        String phone = SessionStore.getInstance().phone;
        if (!UiHelper.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneBound = true;
        }
        // CountdownManager keeps this listener until dismiss sets it back to null.
        CountdownManager.getInstance().setListener(countdownListener);
    }

    @Override
    public final View createView(Context context) {
        showTip("绑定手机号，保障账户安全，同时快速找回密码");
        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundDrawable(UiHelper.createBorder(Color.WHITE, UiHelper.dp(10), UiHelper.dp(1), 0xffd6d6d6));
        phoneInput = UiHelper.createEditText(context, "请输入手机号码", 0, 0);
        Drawable drawable = ResourceLoader.getDrawable("phone");
        drawable.setBounds(0, 0, UiHelper.dp(18), UiHelper.dp(30));
        phoneInput.setCompoundDrawables(drawable, null, null, null);
        phoneInput.setCompoundDrawablePadding(UiHelper.dp(10));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dp(90));
        rootLayout.addView(phoneInput, lp);

        codeInput = UiHelper.createEditText(context, "短信验证码", 0, 0);
        drawable = ResourceLoader.getDrawable("shield");
        drawable.setBounds(0, 0, UiHelper.dp(27), UiHelper.dp(30));
        codeInput.setCompoundDrawables(drawable, null, null, null);
        codeInput.setCompoundDrawablePadding(UiHelper.dp(10));
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dp(90));
        lp.addRule(RelativeLayout.BELOW, phoneInput.getId());
        rootLayout.addView(codeInput, lp);

        View splitView = new View(context);
        splitView.setBackgroundColor(0xffd6d6d6);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dp(1));
        lp.addRule(RelativeLayout.BELOW, phoneInput.getId());
        rootLayout.addView(splitView, lp);

        getCodeButton = new TextView(context);
        getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(24));
        // The initial colour and enabled state follow a countdown that may still be running from
        // an earlier dialog, so reopening mid-countdown keeps the button locked until the next
        // tick updates its label.
        getCodeButton.setTextColor(CountdownManager.getInstance().isCounting() ? 0xff767575 : 0xffff6905);
        getCodeButton.setText("获取验证码");
        getCodeButton.setGravity(Gravity.CENTER);
        getCodeButton.setEnabled(!CountdownManager.getInstance().isCounting());
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiHelper.dp(90));
        // Sits over the right end of the code input, which also spans the full width below the
        // phone input.
        lp.addRule(RelativeLayout.BELOW, phoneInput.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = UiHelper.dp(20);
        rootLayout.addView(getCodeButton, lp);

        getCodeButton.setOnClickListener(new GetCodeClickListener(this));

        return rootLayout;
    }

    @Override
    public final String getTitle() {
        // Runs from the base constructor before phoneBound is set, so it reads the session
        // directly; both use the same emptiness check, so title and mode agree.
        String phone = SessionStore.getInstance().phone;
        return !UiHelper.isEmpty(phone) ? "解绑手机" : "绑定手机";
    }

    public final void setListener(BindListener listener) {
        this.listener = listener;
    }

    /**
     * Public entry point to the protected showTip.
     */
    public final void displayTip(String tip) {
        super.showTip(tip);
    }

    @Override
    public final boolean onConfirm() {
        String phone = textOf(phoneInput);
        if (UiHelper.isEmpty(phone)) {
            UiHelper.hideKeyboard(getContainer());
            DialogUtil.showToast("请输入手机号");
        } else {
            String smsCode = textOf(codeInput);
            if (UiHelper.isEmpty(smsCode)) {
                UiHelper.hideKeyboard(getContainer());
                DialogUtil.showToast("请输入验证码");
            } else if (phoneBound) {
                NoticeDialog dialog = new NoticeDialog(context);
                dialog.setTitle("重要提醒");
                dialog.setMessage("解绑手机后将不能使用手机号登录APP和游戏，请一定牢记您的用户名：" + SessionStore.getInstance().account);
                dialog.setPositiveButton(null, new UnbindConfirmListener(this, phone, smsCode));
                dialog.setNegativeButton(null, new CancelClickListener(this));
                dialog.show();
            } else {
                DialogUtil.showLoading();
                NetworkClient.bindPhone(phone, smsCode, new BindCallback(this, phone));
            }
        }
        // Always false; the dialog stays open until a callback dismisses it.
        return false;
    }

    @Override
    public final void dismiss() {
        // Detaches from the singleton countdown so later ticks no longer post to this view's
        // button; the countdown itself is not reset here.
        CountdownManager.getInstance().setListener(null);
        super.dismiss();
    }

    @Override
    public final void onBackPressed() {
        // With a listener set, back is handed over entirely and this view does not dismiss itself.
        if (listener != null) {
            listener.onDismiss(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On finish, only the listener is told; without one, nothing happens.
     */
    @Override
    public final void onFinished() {
        if (listener != null) {
            listener.onDismiss(this);
        }
    }
}
