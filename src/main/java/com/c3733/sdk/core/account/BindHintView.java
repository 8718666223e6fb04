/*
 * Prompt that asks the user to link the account to a phone and offers two choices. Confirm opens
 * the phone-binding form through the LoginTask, while the later button and the back key both
 * return through LoginTask.back. initViews builds a title, a divider, a hint paragraph and two
 * equal-size buttons in one row under the hint. bindListeners routes both buttons to this view's
 * onClick.
 */
package com.c3733.sdk.core.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.login.LoginTask;
import com.c3733.sdk.core.base.BaseRelativeView;

/**
 * 账号绑定提示
 */
@SuppressLint("ResourceAsColor")
public final class BindHintView extends BaseRelativeView {
    private LoginTask listener;
    private Button confirmButton;
    private Button laterButton;
    private TextView hintView;
    private TextView titleView;

    public BindHintView(LoginTask task, Context context) {
        super(context);
        listener = task;
    }

    @Override
    protected final void initViews(Context context) {
        // FrameLayout parameters are set on the view itself, so it is centred at a fixed px(620)
        // width with content height when its parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(px(620), -2);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setBackgroundDrawable(UiHelper.createRoundDrawable(Color.WHITE, px(5)));
        setPadding(0, px(36), 0, px(58));

        titleView = UiHelper.createTextView(context, "账号关联提示", 0xff333333, px(36));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(titleView, params);

        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        params = new RelativeLayout.LayoutParams(-1, px(1));
        // The divider is placed by a fixed top margin rather than a BELOW rule, so it stays px(85)
        // from the top padding edge whatever the title height.
        params.topMargin = px(85);
        addView(line, params);

        hintView = UiHelper.createTextView(context, "您当前的账号安全性较低，请尽快将您的账号关联到手机，关联账号后，即可使用手机找回账号和密码。",
                Color.BLACK, Gravity.LEFT, false, px(30));
        params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(RelativeLayout.BELOW, titleView.getId());
        // This margin is counted from the bottom of the title, so the hint always starts below the
        // one-pixel divider at px(85), however tall the title is.
        params.topMargin = px(88);
        params.leftMargin = px(39);
        params.rightMargin = px(39);
        addView(hintView, params);

        confirmButton = new Button(context);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setId(confirmButton.hashCode());
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(30));
        confirmButton.setText("现在关联");
        confirmButton.setBackgroundDrawable(UiHelper.createSelector(0xFFFF6905, 0xFFFF4900));
        params = new RelativeLayout.LayoutParams(px(260), px(90));
        params.addRule(RelativeLayout.BELOW, hintView.getId());
        params.topMargin = px(63);
        params.rightMargin = px(39);
        // Both buttons share one row: confirm is pinned to the right edge and the later button
        // stays at the left edge, each inset px(39) like the hint text.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(confirmButton, params);

        laterButton = new Button(context);
        laterButton.setPadding(0, 0, 0, 0);
        laterButton.setGravity(Gravity.CENTER);
        laterButton.setTextColor(0xff333333);
        laterButton.setText("以后再说");
        laterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(30));
        laterButton.setBackgroundDrawable(UiHelper.createSelector(0xffe5e5e5, 0xffe5e5e5));
        params = new RelativeLayout.LayoutParams(px(260), px(90));
        params.addRule(RelativeLayout.BELOW, hintView.getId());
        params.topMargin = px(63);
        params.leftMargin = px(39);
        addView(laterButton, params);
    }

    /**
     * Nothing is loaded; the content is fixed text.
     */
    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void bindListeners() {
        confirmButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Only two views are registered, so any click other than confirm comes from the later
        // button and returns.
        if (view == confirmButton) {
            listener.showBindPhone();
        } else
            listener.back();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the back key's down event is consumed, closing the prompt through LoginTask.back.
        // Every other key, and the up event, returns false so it is handled elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            listener.back();
            return true;
        }
        return false;
    }
}
