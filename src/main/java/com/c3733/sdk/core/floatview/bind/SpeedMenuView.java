/*
 * Builds a white card centred in this view with three rows. The top row is either an activity link
 * or an install prompt, and the middle row has minus and plus buttons around a SpeedDisplayView.
 * The bottom row has the speed toggle on the left, rebate and service buttons on the right, and a
 * record button under the service button. show refreshes the record icon and top row, creates the
 * PopupDialog once, and broadcasts that the phone-side tool float should hide. One onClick handles
 * every control; recorder callbacks update the record icon.
 */
package com.c3733.sdk.core.floatview.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.base.BaseRelativeView;
import com.c3733.sdk.core.floatview.FloatButtonView;
import com.c3733.sdk.core.floatview.view.FloatIconView;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.net.EnvironmentSwitch;
import com.c3733.sdk.core.tool.ScreenRecordListener;
import com.c3733.sdk.core.tool.ScreenRecorder;
import com.c3733.sdk.core.tool.ServiceManager;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ResourceLoader;
import com.c3733.sdk.core.widget.SpeedDisplayView;
import com.c3733.sdk.core.ui.dialog.PopupDialog;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * Floating menu with speed control, screen recording, customer-service and rebate entries. It is
 * shown inside a PopupDialog.
 */
@SuppressLint("ResourceAsColor")
public final class SpeedMenuView extends BaseRelativeView implements
        DialogInterface.OnDismissListener, ScreenRecordListener {

    private RelativeLayout rootLayout;
    private TextView slowDownButton, speedUpButton;
    private TextView installHint;
    private ImageView recordButton;
    private ImageView speedToggle;
    private TextView serviceButton;
    private TextView rebateButton;
    private TextView activityText;
    private SpeedDisplayView speedDisplay;
    /**
     * Package-visible for SpeedChangeListener; starts true to match the stop icon speedToggle is
     * given in initViews.
     */
    boolean speedEnabled = true;
    private RebateDialog infoDialog;
    /**
     * Null until the first show; the onClick branches that dismiss it rely on show having run,
     * since the menu is only clickable once shown.
     */
    PopupDialog popup;

    /**
     * elapsedRealtime of the last accepted record tap; starting at 0, the first tap passes unless
     * the device booted less than 2 s ago.
     */
    private long lastClickTime;

    public SpeedMenuView(Context context) {
        super(context);
        // Set up the recorder before show(), which reads its state.
        ScreenRecorder.getInstance().init(getContext());
    }

    @Override
    protected final void initViews(Context context) {
        rootLayout = new RelativeLayout(context);
        // White card with dp(5) corners; this and the other backgrounds use setBackgroundDrawable.
        rootLayout.setBackgroundDrawable(UiHelper.createRoundDrawable(Color.WHITE, dp(5)));
        // Makes the card absorb taps so that only taps outside it reach this view and close the
        // menu.
        rootLayout.setClickable(true);
        rootLayout.setPadding(dp(30), dp(30), dp(30), dp(30));
        // Fixed dp(680) wide, with height following the content.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                dp(680), ViewGroup.LayoutParams.WRAP_CONTENT);
        rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(rootLayout, rootParams);

        activityText = new TextView(context);
        // RelativeLayout rules need ids, so the hash code is used as the id.
        activityText.setId(activityText.hashCode());
        // ColorStateList takes the first state set that matches, so the pressed colour is listed
        // first and the empty set comes last as the fallback.
        ColorStateList textColor = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed}, new int[]{}
        }, new int[]{
                0xffff4900, 0xffff6905
        });
        activityText.setTextColor(textColor);
        activityText.setText(String.format("《%s》日常线下返利活动", UiHelper.getAppName(context)));
        // INVISIBLE rather than GONE: the content row is laid out BELOW this text, so the text
        // must keep its height even while installHint covers the same spot.
        activityText.setVisibility(View.INVISIBLE);
        activityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        RelativeLayout.LayoutParams activityParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both top-row views centre horizontally at the card's top and overlap; show makes exactly
        // one of them visible.
        activityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootLayout.addView(activityText, activityParams);

        installHint = new TextView(context);
        installHint.setId(installHint.hashCode());
        installHint.setText("立刻安装Demo游戏盒APP");
        installHint.setBackgroundDrawable(UiHelper.createRoundDrawable(0xffff6905, dp(5)));
        installHint.setTextColor(Color.WHITE);
        installHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(28));
        // margin is dp(30), reused for paddings: half for vertical padding, 1.5 times for the
        // bottom buttons' sides, and divided by 2.5 for the toggle inset. If dp(30) is 60 px, that
        // gives 30, 90 and 24 px.
        int margin = dp(30);
        installHint.setPadding(margin, margin / 2, margin, margin / 2);
        RelativeLayout.LayoutParams instParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        instParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootLayout.addView(installHint, instParams);

        // Middle row holding the display and both speed buttons; its id anchors the bottom row
        // below it.
        RelativeLayout rlContentRoot = new RelativeLayout(context);
        rlContentRoot.setId(rlContentRoot.hashCode());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(30);
        contentParams.addRule(RelativeLayout.BELOW, activityText.getId());
        rootLayout.addView(rlContentRoot, contentParams);

        speedDisplay = new SpeedDisplayView(context);
        speedDisplay.setTextColor(Color.BLACK);
        speedDisplay.setPadding(0, margin/2, 0, margin/2);
        RelativeLayout.LayoutParams speedParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(80));
        // Centred vertically against the dp(90) buttons at each end of the row.
        speedParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // These margins equal the dp(110) button width, so the display fills the gap between the
        // minus and plus buttons.
        speedParams.leftMargin = dp(110);
        speedParams.rightMargin = dp(110);
        rlContentRoot.addView(speedDisplay, speedParams);

        slowDownButton = new TextView(context);
        slowDownButton.setGravity(Gravity.CENTER);
        slowDownButton.setText("-\n减速");
        // Pressed, the button shows white text on a filled orange background; otherwise orange
        // text in a white box with a dp(1) orange border.
        ColorStateList tsColor1 = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed},
                new int[]{}}, new int[]{Color.WHITE, 0xffff6905});
        slowDownButton.setTextColor(tsColor1);
        slowDownButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        // Like ColorStateList, StateListDrawable uses the first matching state, so the pressed
        // drawable is added before the empty catch-all.
        StateListDrawable speedDownBg = new StateListDrawable();
        speedDownBg.addState(new int[]{android.R.attr.state_pressed},
                UiHelper.createRoundDrawable(0xffff6905, dp(5)));
        speedDownBg.addState(new int[]{}, UiHelper.createBorder(Color.WHITE,
                dp(5), dp(1), 0xffff6905));
        slowDownButton.setBackgroundDrawable(speedDownBg);
        RelativeLayout.LayoutParams speedDownParams = new RelativeLayout.LayoutParams(dp(110), dp(90));
        // No alignment rule, so it sits at the row's left edge.
        rlContentRoot.addView(slowDownButton, speedDownParams);

        // Built the same way as slowDownButton, but aligned to the right edge.
        speedUpButton = new TextView(context);
        speedUpButton.setGravity(Gravity.CENTER);
        speedUpButton.setText("+\n加速");
        ColorStateList tsColor2 = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed},
                new int[]{}}, new int[]{Color.WHITE, 0xffff6905});
        speedUpButton.setTextColor(tsColor2);
        speedUpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        StateListDrawable speedUpBg = new StateListDrawable();
        speedUpBg.addState(new int[]{android.R.attr.state_pressed},
                UiHelper.createRoundDrawable(0xffff6905, dp(5)));
        speedUpBg.addState(new int[]{}, UiHelper.createBorder(Color.WHITE,
                dp(5), dp(1), 0xffff6905));
        speedUpButton.setBackgroundDrawable(speedUpBg);
        RelativeLayout.LayoutParams speedUpParams = new RelativeLayout.LayoutParams(dp(110), dp(90));
        speedUpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlContentRoot.addView(speedUpButton, speedUpParams);

        recordButton = new ImageView(context);
        // Starts invisible. It shares the right-hand slot under the content row with
        // serviceButton.
        recordButton.setVisibility(View.INVISIBLE);
        // The initial icon follows the recorder state; show sets it again each time the menu
        // opens.
        Bitmap record = ScreenRecorder.isRecording() ? ResourceLoader.getBitmap("camera_stop")
                : ResourceLoader.getBitmap("camera");
        recordButton.setImageBitmap(record);
        RelativeLayout.LayoutParams rbParams = new RelativeLayout.LayoutParams(
                dp(80), dp(80));
        // Same slot as serviceButton, right-aligned under the content row; serviceButton is added
        // later, so it draws over this one.
        rbParams.addRule(RelativeLayout.BELOW, rlContentRoot.getId());
        rbParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rbParams.topMargin = dp(20);
        rootLayout.addView(recordButton, rbParams);

        serviceButton = new TextView(context);
        serviceButton.setId(serviceButton.hashCode());
        serviceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(28));
        serviceButton.setTextColor(Color.WHITE);
        serviceButton.setText("向客服提交");
        // Wider padding at the sides than at the top and bottom: margin * 1.5 against margin / 2.
        serviceButton.setPadding((int) (margin * 1.5), margin / 2, (int) (margin * 1.5), margin / 2);
        // A plain gradient with no pressed state, unlike the rebate button's selector.
        serviceButton.setBackgroundDrawable(UiHelper.createGradient(0xff00a4ef, 0xff0188fb));
        RelativeLayout.LayoutParams srvParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        srvParams.addRule(RelativeLayout.BELOW, rlContentRoot.getId());
        srvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        srvParams.topMargin = dp(20);
        rootLayout.addView(serviceButton, srvParams);

        rebateButton = new TextView(context);
        rebateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(28));
        rebateButton.setTextColor(Color.WHITE);
        rebateButton.setPadding((int) (margin * 1.5), margin/2, (int) (margin*1.5), margin/2);
        rebateButton.setText("线下返利");
        rebateButton.setBackgroundDrawable(UiHelper.createSelector(0xffff6905, 0xffe05500));
        RelativeLayout.LayoutParams rebParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sits to the left of the service button on the same baseline, with a gap of margin.
        rebParams.addRule(RelativeLayout.ALIGN_BASELINE, serviceButton.getId());
        rebParams.addRule(RelativeLayout.LEFT_OF, serviceButton.getId());
        rebParams.rightMargin = margin;
        rootLayout.addView(rebateButton, rebParams);

        // Left-aligned under the content row, opposite the rebate and service buttons.
        speedToggle = new ImageView(context);
        speedToggle.setScaleType(ImageView.ScaleType.FIT_XY);
        speedToggle.setImageBitmap(ResourceLoader.getBitmap("icon_speed_stop"));
        // Inset by margin / 2.5 on each side, so the FIT_XY bitmap is stretched to fill the inner
        // area.
        speedToggle.setPadding((int) (margin/2.5),(int) (margin/2.5),(int) (margin/2.5),(int) (margin/2.5));
        RelativeLayout.LayoutParams stgParams = new RelativeLayout.LayoutParams(
                dp(80), dp(80));
        stgParams.addRule(RelativeLayout.BELOW, rlContentRoot.getId());
        // Uses margin as its top gap, not the dp(20) of the right-hand buttons.
        stgParams.topMargin = margin;
        rootLayout.addView(speedToggle, stgParams);
    }

    public final void show() {
        // Registered on every show and cleared in onDismiss, so recorder callbacks reach the menu
        // only while it is open.
        ScreenRecorder.getInstance().setRecordListener(this);
        // Refreshed here because recording can start or stop while the menu is closed, when no
        // listener is set to update the icon.
        recordButton.setImageBitmap(ScreenRecorder.isRecording() ?
                ResourceLoader.getBitmap("camera_stop")
                : ResourceLoader.getBitmap("camera"));
        // Exactly one top row shows: the activity text if the app is installed, otherwise the
        // install prompt.
        boolean installed = UiHelper.isAppInstalled(getContext(), "com.a3733.gamebox");
        installHint.setVisibility(installed ? GONE : VISIBLE);
        activityText.setVisibility(installed ? VISIBLE : View.INVISIBLE);

        // The dialog is created once and reused. Its dismiss listener, zero dim and back-key
        // handling are set only at creation.
        if (popup == null) {
            // Set up once: this view is the dismiss listener, so closing the dialog by any path
            // clears the recorder listener.
            popup = new PopupDialog(getContext());
            popup.setOnDismissListener(this);
            popup.setDimAmount(0.0f);
            popup.setOnKeyListener(new BackKeyListener(this));
        }
        popup.show(this);

        //关闭手机端工具栏
        Intent intent = new Intent("action.3733sdk.tool.state");
        // Broadcasts that the tool float on the phone side should be hidden while this menu is
        // open.
        intent.putExtra("show_tool_float", false);
        // Sent on every show, including a show that reopens the menu after a rebate dialog closes.
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void bindListeners() {
        // This view fills the area around the card, so its own clicks count as taps outside the
        // card.
        setOnClickListener(this);
        slowDownButton.setOnClickListener(this);
        speedUpButton.setOnClickListener(this);
        installHint.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        rebateButton.setOnClickListener(this);
        activityText.setOnClickListener(this);
        speedToggle.setOnClickListener(this);

        // Changes made on the display itself go through this listener rather than onClick.
        speedDisplay.setSpeedChangeListener(new SpeedChangeListener(this));
    }

    @Override
    public final void onClick(View view) {
        // A tap on this view itself lands outside the card, because the card absorbs its own taps.
        // It closes the menu and hides the float button.
        if (view == this) {
            // The ball is tucked before the menu closes.
            FloatButtonView.hide();
            popup.dismiss();
        } else if (view == slowDownButton) {
            // Each speed button sets the display to a value ServiceManager supplies; these
            // branches do not read speedEnabled.
            speedDisplay.setSpeed(ServiceManager.getInstance().getSlowDownSpeed());
        } else if (view == speedUpButton) {
            speedDisplay.setSpeed(ServiceManager.getInstance().getSpeedUpSpeed());
        } else if (view == installHint) {
            // Opens the download address from EnvironmentSwitch; the menu stays open.
            UiHelper.openUrl(getContext(), EnvironmentSwitch.getGameBoxUrl(), null);
        } else if (view == recordButton) { //录屏
            // For example, taps at 10 000 ms and 11 500 ms: the second is ignored, while one at 12
            // 000 ms passes because the check is >=.
            long now = SystemClock.elapsedRealtime();
            // Uses elapsedRealtime, so clock changes do not affect the check. Start and stop taps
            // less than 2000 ms after the last accepted tap are ignored.
            if (now - lastClickTime >= 2*1000) { //每次开始和结束录屏操作间隔超过2s
                lastClickTime = now;
                if (ScreenRecorder.isRecording()) {
                    // The icon is not changed here; onVideoSaved or onRecordError resets it while
                    // the menu is open.
                    ScreenRecorder.stopRecording(getContext());
                } else {
                    // onRecordStart switches the icon and closes the menu.
                    ScreenRecorder.startRecording(getContext());
                }
            }
        } else if (view == serviceButton) {
            // Opens the customer-service tab, then closes the menu and tucks the ball, the reverse
            // order of the outside-tap branch.
            FloatIconView.showSharedService();
            popup.dismiss();
            FloatButtonView.hide();
        } else if (view == activityText) {
            // The content is the account stored in SessionStore, shown without the copy option.
            showInfo(String.format("《%s》日常线下返利活动",
                    UiHelper.getAppName(getContext())),
                    SessionStore.getInstance().account, false);
            // Closed right after showInfo; the rebate dialog's dismiss listener reopens this menu
            // later.
            popup.dismiss();
        } else if (view == rebateButton) {
            // Line breaks in this text are <br> tags; copying is enabled only for this dialog.
            showInfo("游戏线下返利说明", "返利提交格式如下(双击复制返利提交格式)：<br>"
                            + "游戏名称：<br>" + "游戏区服：<br>" + "Demo账号：<br>"
                            + "游戏角色名：<br>" + "游戏角色ID：<br>" + "充值金额：<br>"
                            + "充值日期：<br>" + "(角色id查看方法：点击游戏内角色头像或在设置内查看游戏id，如果没有id，"
                            + "可不提供)<br>" + "1、当日累积充值达到额度即可返利!只限一日累积，不能多日累积<br>" + "2、游戏内不送任何装备和道具!<br>"
                            + "3.达到充值返利条件的玩家请联系客服，登记领取奖励。<br>"
                            + "PS：充值返利会在2个工作日(24-48小时)内发放到玩家邮件内<br>" + "充值返利按照游戏基础比例发放，请在充值后24小时内尽快向客服提交返利申请哦!",
                    true);
            popup.dismiss();
        } else if (view == speedToggle) {
            // The icon shows "stop" while speed is enabled. SpeedChangeListener reads this flag
            // before forwarding user changes.
            speedEnabled = !speedEnabled;
            speedToggle.setImageBitmap(speedEnabled
                    ? ResourceLoader.getBitmap("icon_speed_stop")
                    : ResourceLoader.getBitmap("icon_speed_start"));
            // Flag, icon and ServiceManager change together so they stay in step.
            ServiceManager.getInstance().setSpeedEnabled(speedEnabled);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Pairs with the registration in show; recorder events that arrive while the menu is
        // closed reach no view.
        ScreenRecorder.getInstance().setRecordListener(null);
    }

    private void showInfo(final String title, final String content, final boolean canCopy) {
        // A single dialog is created lazily and reused. Each call replaces its title, content and
        // dismiss listener.
        if (this.infoDialog == null) {
            this.infoDialog = new RebateDialog(this.getContext());
        }

        this.infoDialog.setTitle(title);
        this.infoDialog.setContent(content);
        this.infoDialog.setCopyable(canCopy);
        this.infoDialog.show();
        // Set after show on every call, replacing the previous InfoDialogListener, so each dismiss
        // reopens the menu once.
        this.infoDialog.setDismissListener(new InfoDialogListener(this));
    }

    @Override
    public final void onRecordStart() {
        DialogUtil.showToast("开始录屏");
        recordButton.setImageBitmap(ResourceLoader.getBitmap("camera_stop"));
        // Dismissing also runs onDismiss and clears the record listener, so this recording's later
        // onVideoSaved or onRecordError does not reach this view; show refreshes the icon instead.
        this.popup.dismiss();
    }

    @Override
    public final void onRecordError(String msg) {
        DialogUtil.showToast(msg);
        // Back to the start icon, so another recording can be tried.
        recordButton.setImageBitmap(ResourceLoader.getBitmap("camera"));
    }

    @Override
    public final void onVideoSaved(String fp) {
        // The saved file path is shown in a message dialog rather than a toast.
        DialogUtil.showMessage("视频路径：" + fp);
        recordButton.setImageBitmap(ResourceLoader.getBitmap("camera"));
    }

}
