/*
 * Builds and runs the slide-in float menu panel: a container holding a paged content area, a tab
 * bar, and a side bar with hide and collapse buttons, all hosted in a PopupDialog created on the
 * first show(). Tab clicks lazily create each page, hand it to the PageManager over the content
 * area, and mark the tab selected. show() slides the container in from the left, checks for unread
 * messages on first display, and retries init when needed; slideOutPanel() slides it out, and
 * PanelAnimationListener closes the dialog when that animation ends. Geometry is set in
 * initViews() and redone in updateLayout() on later shows and configuration changes.
 */
package com.c3733.sdk.core.floatview.bind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.base.BaseRelativeView;
import com.c3733.sdk.core.base.PageContainer;
import com.c3733.sdk.core.base.PageManager;
import com.c3733.sdk.core.floatview.view.GiftView;
import com.c3733.sdk.core.floatview.view.MessagePanelView;
import com.c3733.sdk.core.floatview.view.HomeView;
import com.c3733.sdk.core.floatview.view.ServerOpenView;
import com.c3733.sdk.core.floatview.view.ServiceView;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.model.TabItem;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.ui.TabItemView;
import com.c3733.sdk.core.ui.dialog.PopupDialog;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ResourceLoader;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页菜单，包括底部的tab页
 */
@SuppressLint("ResourceAsColor")
public final class FloatMenuView extends BaseRelativeView implements DialogInterface.OnKeyListener {

    /**
     * onClick and selectTab compare these values with View.getId() of the tab views.
     */
    static final int TAB_HOME = 4097;
    static final int TAB_GIFT = 4098;
    static final int TAB_MESSAGE = 4100;
    static final int TAB_SERVICE = 4101;
    static final int TAB_OPEN_SERVER = 4102;
    static final String CONFIG_FILE_NAME = "sdk_config";
    /**
     * Preference key in CONFIG_FILE_NAME holding the last-read time; 0, the default, makes show()
     * badge the message tab without asking the server.
     */
    static final String MESSAGE_NEW_MILLIS = "message_new_millis";
    /**
     * Broadcast sent through LightBroadcastManager when the user hides the float icon.
     */
    static final String ACTION_HIDE_FLOAT = "action.3733sdk.hide_float";

    PageManager pageManager;//页面管理器
    RelativeLayout container;//底部主体视图
    private PageContainer contentView;//容器
    private LinearLayout tabBar;//tab栏
    private View divider;//分割线
    private LinearLayout collapseBar;//侧栏部分
    private TextView hideButton;//隐藏
    private TextView collapseButton;//收起
    PopupDialog menuDialog;//承载菜单的弹窗
    HomeView homeView;//首页视图
    private GiftView giftView;//礼包视图
    private MessagePanelView messageView;//消息视图
    private ServerOpenView serverOpenView;//开服视图
    ServiceView serviceView;//客服视图

    private DialogInterface.OnDismissListener dismissListener;
    private List tabs;//tab按钮
    private TabItemView selectedTab;//选中的tab
    int panelWidth;//SDK底部面板宽度
    /**
     * Set and cleared by PanelAnimationListener; slideOutPanel ignores calls while it is true.
     */
    boolean animating = false;//是否正在滑出/隐藏动画
    private boolean firstWindowFocus = true;//第一次onWindowsFocusChanged标志

    public FloatMenuView(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews(Context context) {
        //容器
        container = new RelativeLayout(context);
        container.setId(container.hashCode());
        container.setBackgroundColor(Color.TRANSPARENT);
        // The width adds up the side bar, the content and, in landscape only, the tab column: 97 +
        // 649 + 90 = 836. In portrait the tab bar lies under the content, so the width is 649 + 90
        // = 739.
        panelWidth = px(landscape ? 836 : 739);
        LayoutParams lp = new LayoutParams(
            panelWidth, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(container, lp);

        //侧栏部分
        collapseBar = new LinearLayout(context);
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{ 0xffffb27e, 0xfff88e48 });
        // Radii go in top-left, top-right, bottom-right, bottom-left pairs, so only the right-hand
        // corners are rounded.
        bg.setCornerRadii(new float[]{ 0, 0, px(10), px(10), px(10), px(10), 0, 0 });
        collapseBar.setBackgroundDrawable(bg);
        collapseBar.setOrientation(LinearLayout.VERTICAL);
        // The side bar sits on the container's right edge, just past the 649-wide content area.
        lp = new LayoutParams(px(90),  px(221));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = px(landscape ? 100 : 199);
        container.addView(collapseBar, lp);
        //隐藏按钮
        hideButton = UiHelper.createTextView(context, "隐藏\n悬浮球", Color.WHITE, px(24));
        collapseBar.addView(hideButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, px(110)));
        //分割线
        View line = new View(context);
        line.setBackgroundColor(Color.WHITE);
        collapseBar.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, px(1)));
        //收起按钮
        collapseButton = UiHelper.createTextView(context, "收起", Color.WHITE, px(24));
        collapseButton.setPadding(0, px(30), 0, 0);
        Drawable arrow = ResourceLoader.getDrawable("ic_arrow");
        // setCompoundDrawables uses the bounds as given, so they must be set first.
        arrow.setBounds(0, 0, px(30), px(30));
        collapseButton.setCompoundDrawables(null, arrow, null, null);
        collapseBar.addView(collapseButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, px(110)));

        //底部主体部分
        contentView = new DragTouchLayout(this,context);
        contentView.setBackgroundColor(Color.WHITE);
        lp = new LayoutParams(px(649), LayoutParams.MATCH_PARENT);
        // The margin leaves room for the tab bar: on the left in landscape, below in portrait.
        if (landscape) {
            lp.leftMargin = px(97);
        } else {
            lp.bottomMargin = px(97);
        }
        container.addView(contentView, lp);
        //tab栏
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        tabBar.setOrientation(landscape ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        lp = new LayoutParams(landscape ? px(97) : px(649), landscape ? LayoutParams.MATCH_PARENT : px(97));
        if (!landscape) {
            lp.addRule(ALIGN_PARENT_BOTTOM);
        }
        container.addView(tabBar, lp);
        //分割线
        divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        lp = new LayoutParams(landscape ? px(1) : px(649), landscape ? LayoutParams.MATCH_PARENT : px(1));
        if (landscape) {
            // The divider is placed at px(96), on the inner edge of the px(97) tab bar.
            lp.leftMargin = px(96);
        } else {
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = px(96);
        }
        container.addView(divider, lp);

        //tab item
        tabs = new ArrayList();
        tabs.add(new TabItem(TAB_HOME, "首页", "ic_home_normal", "ic_home_selected", px(38), px(36)));
        tabs.add(new TabItem(TAB_OPEN_SERVER, "开服", "ic_kaifu_normal", "ic_kaifu_selected", px(36), px(36)));
        tabs.add(new TabItem(TAB_GIFT, "礼包", "ic_gift_normal", "ic_gift_selected", px(36), px(35)));
        tabs.add(new TabItem(TAB_MESSAGE, "消息", "ic_message_normal", "ic_message_selected"));
        tabs.add(new TabItem(TAB_SERVICE, "客服", "ic_service_normal", "ic_service_selected", px(36), px(40)));
        int itemSize = px(97);
        for (Object o : tabs) {
            TabItem item = (TabItem) o;
            TabItemView tabView = new TabItemView(context);
            tabView.setTabItem(item);
            tabView.setOnClickListener(this);
            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                landscape ? itemSize : 0, landscape ? 0 : itemSize);
            itemLp.weight = 1;
            tabBar.addView(tabView, itemLp);
            // The first tab, home, starts out selected.
            if (selectedTab == null) {//设置默认选中项
                selectedTab = tabView;
                selectedTab.setSelected(true);
            }
        }
    }

    @Override
    protected void initData(Context context) {
        // Pages are swapped inside contentView, so DragTouchLayout's canDrag() and goBack() calls
        // reach whichever page is current.
        pageManager = new PageManager(contentView);
    }

    @Override
    protected void bindListeners() {
        // Clicks on the root outside the panel collapse the menu.
        setOnClickListener(this);
        hideButton.setOnClickListener(this);
        collapseButton.setOnClickListener(this);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // menuDialog is created only in show(), so this must be called after the first show().
        dismissListener = listener;
        menuDialog.setDismissListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped.
        if (isFastClick()) return;
        if (v == this || v == collapseButton) {
            slideOutPanel();
        } else if (v == hideButton) {
            // The tip panel keeps appearing until the user confirms it with the box checked, which
            // makes HideTipCallback write false under this key. Without the tip, the steps below
            // match HideTipCallback.onHide().
            if (PreferenceHelper.readBoolean(getContext(), "sdk_config", "show_hide_float_tip", true)) {
                IconHidePanel panel = new IconHidePanel(getContext());
                panel.setListener(new HideTipCallback(this));
                panel.show();
            } else {
                // This swap to dismissCallback lasts until the next show() restores
                // dismissListener.
                menuDialog.setDismissListener(dismissCallback);
                slideOutPanel();
                LightBroadcastManager.getInstance().sendBroadcast(new Intent(ACTION_HIDE_FLOAT));
            }
        } else {
            switch (v.getId()) {
                case TAB_HOME: {
                    showHome();
                    break;
                }
                case TAB_OPEN_SERVER: {
                    if (serverOpenView == null) {
                        serverOpenView = new ServerOpenView(getContext());
                    }
                    // Created on the first click and reused after that.
                    pageManager.showPage(serverOpenView);
                    selectTab(TAB_OPEN_SERVER);
                    break;
                }
                case TAB_GIFT: {
                    if (giftView == null) {
                        giftView = new GiftView(getContext());
                    }
                    pageManager.showPage(giftView);
                    selectTab(TAB_GIFT);
                    break;
                }
                case TAB_MESSAGE: {
                    ((TabItemView) v).showBadge(false);
                    if (messageView == null) {
                        messageView = new MessagePanelView(getContext());
                    }
                    pageManager.showPage(messageView);
                    selectTab(TAB_MESSAGE);
                    break;
                }
                case TAB_SERVICE: {
                    showService();
                    break;
                }
            }
        }
    }

    /**
     * Installed only on the hide-icon path, by onClick or by HideTipCallback.
     */
    DialogInterface.OnDismissListener dismissCallback = new FloatMenuDismissListener(this);

    @Override
    /***
     * 监听 DialogInterface.OnKeyListener
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only a back-key down is handled: the current page gets it first through onKeyDown, and
        // if no page is showing or the page declines, the panel slides out. Returning true
        // consumes that down; other keys and the back key's up pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            View page = pageManager.getCurrentPage();
            if (page == null || !page.onKeyDown(keyCode, event)) {
                slideOutPanel();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示首页
     */
    public final void showHome() {
        if (homeView == null) {
            homeView = new HomeView(getContext(), this);
        }
        // The home view is built once and reused until release().
        pageManager.showPage(homeView);
        selectTab(TAB_HOME);
    }

    /**
     * 显示客服面板
     */
    public final void showService() {
        if (serviceView == null) {
            serviceView = new ServiceView(getContext(), this);
            // Data loads only when the view is created; PanelAnimationListener drops the view on
            // every slide-out, so each reopening reloads it.
            serviceView.loadData();
        }
        pageManager.showPage(serviceView);
        selectTab(TAB_SERVICE);
    }

    /**
     * 切换tab选中效果
     * @param tabId
     */
    private void selectTab(int tabId) {
        // An unmatched id changes nothing; a match unselects the previous tab first so that just
        // one tab stays selected.
        int len = tabBar.getChildCount();
        View child;
        for (int i = 0; i < len; i++) {
            child = tabBar.getChildAt(i);
            if (child.getId() == tabId) {
                if (selectedTab != null) {
                   selectedTab.setSelected(false);
                }
                child.setSelected(true);
                selectedTab = (TabItemView) child;
            }
        }
    }

    /**
     * 展示Tab的小红点
     *
     * @param tabId
     */
    final void showTabBadge(int tabId) {
        // Returns early if the tab bar was never built; only the first matching tab gets a badge.
        if (tabBar == null) return;
        TabItemView badge;
        int cnt = tabBar.getChildCount();
        View v;
        for (int i = 0; i < cnt; i++) {
            v = tabBar.getChildAt(i);
            if (v.getId() == tabId) {
                badge = (TabItemView) v;
                badge.showBadge(true);
                return;
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    /**
     * 父视图变化时，更新布局
     *
     */
    private void updateLayout() {
        // Repeats the geometry of initViews for the current orientation, clearing for the other
        // case each rule that initViews sets conditionally.
        panelWidth = px(landscape ? 836 : 739);
        container.getLayoutParams().width = panelWidth;
        int defTabSize = px(97);
        //tab页面宽高适配
        LayoutParams pageLp = (LayoutParams) contentView.getLayoutParams();
        if (landscape) {
            pageLp.leftMargin = px(97);
            pageLp.bottomMargin = 0;
        } else {
            pageLp.bottomMargin = px(97);
            pageLp.leftMargin = 0;
        }
        //tab栏适配
        tabBar.setOrientation(landscape ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        LayoutParams barLp = (LayoutParams) tabBar.getLayoutParams();
        barLp.width = landscape ? px(97) : px(649);
        barLp.height = landscape ? LayoutParams.MATCH_PARENT : px(97);
        if (landscape) {
            // A rule value of 0 removes the ALIGN_PARENT_BOTTOM that portrait mode adds.
            barLp.addRule(ALIGN_PARENT_BOTTOM, 0);
        } else {
            barLp.addRule(ALIGN_PARENT_BOTTOM);
        }
        //tab item适配
        int cnt = tabBar.getChildCount();
        View item;
        LinearLayout.LayoutParams tabLp;
        for (int i = 0; i < cnt; i++) {
            item = tabBar.getChildAt(i);
            tabLp = (LinearLayout.LayoutParams) item.getLayoutParams();
            tabLp.width = landscape ? defTabSize : 0;
            tabLp.height = landscape ? 0 : defTabSize;
        }
        //分割线适配
        View div = divider;
        pageLp = (LayoutParams) div.getLayoutParams();
        if (landscape) {
            pageLp.width = px(1);
            pageLp.height = LayoutParams.MATCH_PARENT;
            pageLp.addRule(ALIGN_PARENT_BOTTOM, 0);
            pageLp.leftMargin = px(96);
            pageLp.bottomMargin = 0;
        } else {
            pageLp.height = px(1);
            pageLp.width = px(649);
            pageLp.addRule(ALIGN_PARENT_BOTTOM);
            pageLp.bottomMargin = px(96);
            pageLp.leftMargin = 0;
        }
        //侧栏按钮布局适配
        LayoutParams leftLp = (LayoutParams) collapseBar.getLayoutParams();
        leftLp.bottomMargin = px(landscape ? 100 : 199);

        // The changed params take effect only after this layout pass.
        requestLayout();
    }

    /**
     * 展示菜单面板
     */
    public final void show() {
        boolean isNew = false;
        //首次显示时创建弹窗
        if (menuDialog == null) {
            menuDialog = new PopupDialog(getContext(), false, this);
            menuDialog.setWindowBackground(Color.TRANSPARENT);
            isNew = true;
        }
        //添加布局到dialog
        menuDialog.show(this);
        if (isNew) {//首次被创建
            // On the first show, a stored last-read time of 0 badges the message tab at once; any
            // other value asks the server and lets NewMessageCheckCallback compare the newest
            // message.
            long lastRead = PreferenceHelper.readLong(getContext(), CONFIG_FILE_NAME, MESSAGE_NEW_MILLIS, 0);
            if (lastRead == 0) {
                showTabBadge(TAB_MESSAGE);
            } else {
                NetworkClient.getMessageList(1, 1, new NewMessageCheckCallback(this, lastRead));
            }
            //显示首页
            showHome();
        } else {
            if (selectedTab != null) {//记录上次显示
                // The service view is destroyed on each slide-out, so a panel last left on that
                // tab rebuilds it here; other pages stay as they were.
                if (selectedTab.getId() == TAB_SERVICE) {
                    showService();
                }
            }
            //dialog显示时，更新布局
            updateLayout();
        }
        //开启动画
        Animation anim = UiHelper.createTranslateAnimation(-container.getLayoutParams().width, 0, 0, 0, 300, false,
            0, 1);
        container.startAnimation(anim);
        //初始化未完成时重新请求初始化，成功后刷新首页
        if (!SessionStore.getInstance().initialized) {
            DialogUtil.showLoading();
            NetworkClient.requestInit(new FloatMenuRequestCallback(this));
        }
        // Restores the caller's listener, replacing dismissCallback if the last close hid the
        // icon.
        menuDialog.setDismissListener(dismissListener);
    }

    /***
     * 面板滑出隐藏动画
     */
    final void slideOutPanel() {
        // This guard keeps a second tap or back press from restarting the slide-out; the dialog
        // closes when the animation ends.
        if (!animating) {
            Animation anim = UiHelper.createTranslateAnimation(0, -container.getLayoutParams().width, 0, 0, 300, false,
                0, 1);
            anim.setAnimationListener(new PanelAnimationListener(this));
            container.startAnimation(anim);
        }
    }

    /**
     * 收起面板
     */
    public final void collapse() {
        slideOutPanel();
    }

    /**
     * Clearing menuDialog makes the next show() take the first-show path again, building a new
     * dialog and home view.
     */
    public final void release() {
        if (homeView != null) {
            homeView.destroy();
        }
        homeView = null;
        giftView = null;
        if(messageView != null){
            messageView.destroy();
        }
        messageView = null;
        if (serviceView != null) {
            serviceView.destroy();
        }
        serviceView = null;
        menuDialog = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The first focus event is skipped; later focus gains are passed on to the host Activity,
        // which the context must be.
        if (!firstWindowFocus && hasFocus) {
            ((Activity) getContext()).onWindowFocusChanged(hasFocus);
        }
        firstWindowFocus = false;
        super.onWindowFocusChanged(hasFocus);
    }

}
