/*
 * Root view of the float window: a list whose header is a UserCenterView and whose rows come from
 * FloatMenuAdapter, beneath a PopupManager stack that holds every other page (personal center,
 * recharge, or any view given to showPopupView). initViews builds the container and the list, then
 * initData wraps them in the PopupManager, so every popup method needs both to have run. Back
 * handling, from goBack or the back key, pops one page at a time and refreshes the header and list
 * when the page left was the personal center. Service requests and collapse go to the
 * FloatMenuView presenter only when one was given.
 */
package com.c3733.sdk.core.floatview.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.adapter.FloatMenuAdapter;
import com.c3733.sdk.core.base.BaseRelativeView;
import com.c3733.sdk.core.base.LifecycleListener;
import com.c3733.sdk.core.base.PopupManager;
import com.c3733.sdk.core.floatview.bind.FloatMenuView;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.ui.dialog.WebPageDialog;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * 悬浮窗主页视图
 */
@SuppressLint("ResourceAsColor")
public final class HomeView extends BaseRelativeView implements FloatStateCallback, LifecycleListener
{

    /**
     * 悬浮窗控制器
     */
    private FloatMenuView presenter;

    /**
     * 用户中心视图
     */
    private UserCenterView headerView;
    /**
     * 个人中心
     */
    private PersonalCenterView menuView;
    /**
     * 浮动子控件容器
     */
    private FrameLayout container;

    /**
     * 子控件管理器
     */
    private PopupManager popupManager;
    /**
     * 浮动列表容器
     */
    private ListView listView;
    /**
     * 用户中心适配器
     */
    private FloatMenuAdapter adapter;

    /**
     * Root of the float window. The list, with UserCenterView as its header, sits under a stack of
     * popups that popupManager holds in container.
     */
    public HomeView(final Context context, final FloatMenuView presenter)
    {
        super(context);
        // presenter may be null; every call into it below is guarded by a null check.
        this.presenter = presenter;
    }

    @Override
    protected final void initViews(final Context context)
    {
        setBackgroundColor(Color.WHITE);
        container = new FrameLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // The container fills this view. listView is never added here; it is only handed to
        // popupManager.setRootView in initData.
        addView(container, params);

        listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(Color.TRANSPARENT);
        // A transparent selector and cache hint mean taps and scrolling draw no colored row
        // highlight or background over the white page.
        listView.setSelector(UiHelper.createColorDrawable(Color.TRANSPARENT));
        listView.setVerticalScrollBarEnabled(false);

        headerView = new UserCenterView(context, this);
        // The header is added before setAdapter; older Android versions reject addHeaderView once
        // an adapter is set.
        listView.addHeaderView(headerView);

        adapter = new FloatMenuAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    public final void onDismissed()
    {
    }

    /**
     * Dragging is allowed only while a RechargeView is the top popup.
     */
    @Override
    public final boolean canDrag()
    {
        final View popupView = popupManager.getTopView();
        return popupView != null && popupView instanceof RechargeView;
    }

    /**
     * With a popup open it closes the top one and returns true, refreshing first
     * if that popup was the menu.
     */
    @Override
    public final boolean goBack()
    {
        // The top view is read before popping, so it can still be compared with menuView
        // afterwards.
        final View popupView = popupManager.getTopView();
        if (popupManager.hasPopup())
        {
            if (popupView == menuView)
            {
                // Refreshing before the pop means the header and list already hold new data when
                // the menu slides away.
                refreshContent();
            }
            hidePanel();
            return true;
        }
        return false;
    }

    @Override
    protected final void bindListeners()
    {
    }

    @Override
    public final void onClick(final View view)
    {
    }

    public final void showPopupView(final View view)
    {
        // getWidth() sets the slide distance of the out animation; before layout it is 0.
        popupManager.push(view, UiHelper.showInAnimation(), UiHelper.showOutAnimation(getWidth()));
    }

    public final void showMenu()
    {
        // The menu is built once and reused until dismissMenu releases it.
        if (menuView == null)
        {
            menuView = new PersonalCenterView(getContext(), this);
        }
        popupManager.push(menuView, UiHelper.showInAnimation(), UiHelper.showOutAnimation(getWidth()));
    }

    public final void showChargePanel()
    {
        // Each call builds a new RechargeView, unlike the menu, so nothing carries over from an
        // earlier recharge visit.
        popupManager.push(new RechargeView(getContext(), this), UiHelper.showInAnimation(), UiHelper.showOutAnimation(getWidth()));
    }

    public final void showService()
    {
        if (presenter != null)
        {
            presenter.showService();
        }
    }

    public final void refreshContent()
    {
        // Needs initViews to have run; before that, headerView and adapter are null.
        headerView.refreshData();
        adapter.notifyDataSetChanged();
    }

    /**
     * 消费记录：the account's order page of the SDK server.
     */
    public final void openConsumeRecords()
    {
        // A new dialog is built on every call; nothing keeps it after show.
        WebPageDialog dialog = new WebPageDialog(getContext());
        dialog.setTitle("消费记录");
        dialog.setUrl(ApiResponse.getPageUrl("/consume"));
        dialog.show();
    }

    public final void hidePanel()
    {
        // The pop animations mirror the push: the back-in slide also uses the current width.
        popupManager.pop(UiHelper.backInAnimation(getWidth()), UiHelper.backOutAnimation());
    }

    @Override
    protected final void initData(final Context context)
    {
        // Needs container and listView from initViews; popupManager stays null until this runs.
        popupManager = new PopupManager(container);
        popupManager.setRootView(listView);
    }

    public final void dismissMenu()
    {
        if (menuView != null)
        {
            // release runs before the reference is dropped, so the next showMenu builds a fresh
            // PersonalCenterView.
            menuView.release();
        }
        menuView = null;
    }

    public final void logout()
    {
        if (presenter != null)
        {
            // The window is collapsed first, so it is already closed when the delayed logout runs.
            presenter.collapse();
        }

        // Auto login is turned off at once; the logout itself runs 500 ms later on the main
        // thread.
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "auto_login", false);
        // The Handler is bound to the main looper, so LogoutTask runs on the UI thread whichever
        // thread calls logout.
        new Handler(Looper.getMainLooper()).postDelayed(new LogoutTask(this), 500);
    }

    @Override
    protected final void onAttachedToWindow()
    {
        // Refreshes the header and the list on every attach, before the base class handles the
        // attach.
        refreshContent();
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        // Drops all popups, so the next attach starts at the list.
        popupManager.clear();
        System.gc();

        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // Only the ACTION_DOWN of back is handled; its ACTION_UP and all other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // The top view is read once. It serves both the menu check and, if the menu declines
            // the key, the refresh before the pop.
            View popupView = popupManager.getTopView();
            // 如果是个人中心界面，则由个人中心处理返回键的点击事件
            if (menuView != null && popupView == menuView && menuView.onKeyDown(keyCode, event))
            {
                return true;
            }
            else if (popupManager.hasPopup())
            {
                // 如果从个人中心返回，则刷新数据
                if (popupView == menuView)
                {
                    refreshContent();
                }
                // Back closes one popup per press; with none open, the key is left to the caller.
                hidePanel();
                return true;
            }
            return false;
        }

        return false;
    }
}
