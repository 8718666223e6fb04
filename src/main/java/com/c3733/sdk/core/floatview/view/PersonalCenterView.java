/*
 * Personal center page of the float menu. It has a title bar with a back arrow, a ListView of
 * account rows rebuilt from SessionStore, and recharge and switch-account buttons added as list
 * footers. Row taps go to PersonalCenterItemClickListener, which opens dialogs and stores them in
 * currentPanel. Back, logout and recharge popups go through the HomeView host. Rows refresh in
 * initData, on attach to a window and in onResume, which also clears currentPanel.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.adapter.SettingItemAdapter;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.ui.SettingItem;
import com.c3733.sdk.core.ui.dialog.BaseDialog;
import com.c3733.sdk.core.ui.panel.DialogCallback;
import com.c3733.sdk.core.base.BaseRelativeView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ResourceAsColor"})
public final class PersonalCenterView extends BaseRelativeView implements DialogCallback {
    // Owning HomeView; all navigation and logout go through it, and release sets it to null.
    HomeView host;
    // Dialog opened by the last row tap, or null; while it is set, onKeyDown dismisses it instead
    // of passing the key on.
    BaseDialog currentPanel;
    private TextView titleView;
    private ListView listView;
    private TextView rechargeButton;
    private TextView switchAccountButton;
    private SettingItemAdapter adapter;
    private List items;
    private ImageView backButton;

    public PersonalCenterView(Context context, HomeView host) {
        super(context);
        this.host = host;
    }

    // Logs out through the host, the same action as the switch-account button.
    public final void requestClose() {
        this.host.logout();
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setOnClickListener(this);
        // Uses the bar's hash code as a runtime id so the list can be laid out BELOW it.
        titleBar.setId(titleBar.hashCode());
        titleBar.setBackgroundColor(Color.WHITE);
        addView(titleBar, new RelativeLayout.LayoutParams(-1, scale(107)));
        this.titleView = UiHelper.createTextView(context, "个人中心", Color.BLACK, scale(36));
        // The title fills the bar; the back arrow is added after it, so it draws on top at the
        // left edge and gets the taps there.
        titleBar.addView(this.titleView, new RelativeLayout.LayoutParams(-1, -1));
        this.backButton = UiHelper.createImageView(context, "arrow_left_black");
        this.backButton.setPadding(scale(28), scale(34), scale(28), scale(34));
        titleBar.addView(this.backButton, new RelativeLayout.LayoutParams(scale(77), scale(107)));
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, scale(1));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(line, layoutParams);
        this.listView = new ListView(context);
        this.listView.setSelector(UiHelper.createSelector(0, 0x55FF6905));
        this.listView.setDividerHeight(0);
        this.listView.setCacheColorHint(0);
        this.listView.setBackgroundColor(Color.WHITE);
        layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        addView(this.listView, layoutParams);
        LinearLayout chargeContainer = new LinearLayout(context);
        chargeContainer.setClickable(true);
        chargeContainer.setOrientation(LinearLayout.HORIZONTAL);
        chargeContainer.setPadding(scale(28), scale(67), scale(28), scale(15));
        this.rechargeButton = UiHelper.createTextView(context, "充值平台币", 0xFFFF6905, scale(32));
        // The pressed state shows white text; every other state shows the orange one.
        this.rechargeButton.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{Color.WHITE, 0xFFFF6905}));
        this.rechargeButton.setBackgroundDrawable(UiHelper.borderDrawable(0xFFFF6905, 0xFFFF6905, scale(5)));
        chargeContainer.addView(this.rechargeButton, new LinearLayout.LayoutParams(-1, scale(90)));
        // ListView footers need AbsListView.LayoutParams, not LinearLayout ones.
        chargeContainer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        // Footers are added before initData sets the adapter. Older Android versions do not
        // allow addFooterView after setAdapter.
        this.listView.addFooterView(chargeContainer);
        LinearLayout switchContainer = new LinearLayout(context);
        switchContainer.setClickable(true);
        switchContainer.setOrientation(LinearLayout.HORIZONTAL);
        switchContainer.setPadding(scale(28), scale(15), scale(28), scale(30));
        this.switchAccountButton = UiHelper.createTextView(context, "切换账号", 0xFF666666, scale(32));
        this.switchAccountButton.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{Color.WHITE, 0xFF666666}));
        this.switchAccountButton.setBackgroundDrawable(UiHelper.createSelector(0xFFE5E5E5, 0xFFE5E5E5));
        switchContainer.addView(this.switchAccountButton, new LinearLayout.LayoutParams(-1, scale(90)));
        switchContainer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        this.listView.addFooterView(switchContainer);
    }

    // Rebuilds all rows from SessionStore. It needs items and adapter, so it can only run between
    // initData and release. Empty SettingItem entries are spacer rows.
    public final void refreshItems() {
        SessionStore store = SessionStore.getInstance();
        this.items.clear();
        this.items.add(new SettingItem(1, "account_org", "账号", store.account, null));
        this.items.add(new SettingItem(2, "user_org", "昵称", store.nickname, "arrow_right_dg"));
        // Empty rows split the list into three groups: account info, security items, and balance
        // with records.
        this.items.add(new SettingItem());
        String identityTip = "未认证";
        // Any status other than 1 or 2 keeps the not-verified label.
        switch (store.certificationStatus) {
            case 1:
                identityTip = "审核中";
                break;
            case 2:
                identityTip = "已认证";
                break;
        }
        this.items.add(new SettingItem(3, "certificate_org", "实名认证", identityTip, "arrow_right_dg", store.certificationStatus != 2, scale(39), scale(36)));
        // An empty phone shows the not-bound label instead of a number.
        this.items.add(new SettingItem(4, "phone_org", "手机号", UiHelper.isEmpty(store.phone) ? "未绑定" : store.phone, "arrow_right_dg", UiHelper.isEmpty(store.phone), scale(24), scale(36)));
        this.items.add(new SettingItem(5, "pwd_org", "修改密码", null, "arrow_right_dg", false, scale(29), scale(36)));
        this.items.add(new SettingItem());
        this.items.add(new SettingItem(6, "rmb_org", "平台币余额", store.balance + "  ", "refresh_org", false, scale(34), scale(36)));
        this.items.add(new SettingItem(7, "detail_org", "消费记录", null, "arrow_right_dg", false, scale(32), scale(36)));
        // The list is changed in place, so the adapter must be told to redraw.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected final void initData(Context context) {
        // Items and adapter are created before refreshItems, which needs both; the footers were
        // already added in initViews.
        this.items = new ArrayList();
        this.adapter = new SettingItemAdapter(getContext(), this, this.items);
        this.listView.setAdapter(this.adapter);
        refreshItems();
    }

    @Override
    protected final void bindListeners() {
        this.rechargeButton.setOnClickListener(this);
        this.switchAccountButton.setOnClickListener(this);
        this.titleView.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.listView.setOnItemClickListener(new PersonalCenterItemClickListener(this));
    }

    @Override
    public final void onResume() {
        // Refreshes rows and clears currentPanel, so onKeyDown passes keys on again.
        refreshItems();
        this.currentPanel = null;
    }

    // Drops views, the adapter, items and host; the methods that use them must not run afterwards.
    public final void release() {
        this.titleView = null;
        this.listView = null;
        this.rechargeButton = null;
        this.switchAccountButton = null;
        this.adapter = null;
        this.items.clear();
        this.items = null;
        this.host = null;
        this.currentPanel = null;
    }

    @Override
    protected final void onAttachedToWindow() {
        // Refreshes on every attach, so rows reflect SessionStore changes made while the view was
        // detached.
        refreshItems();
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v) {
        // Recharge opens RechargeView as a host popup, switch account logs out, and the back arrow
        // hides this panel; taps on the title bar match no branch.
        if (v == this.rechargeButton) {
            this.host.showPopupView(new RechargeView(getContext(), this.host));
        } else if (v == this.switchAccountButton) {
            this.host.logout();
        } else if (v == this.backButton) {
            this.host.hidePanel();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, dismisses the open dialog and is consumed.
        if (this.currentPanel != null) {
            this.currentPanel.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
