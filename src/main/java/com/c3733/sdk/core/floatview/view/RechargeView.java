/*
 * Builds the recharge page of the floating panel. A title bar holds two tabs and a sliding
 * indicator, and one WebView loads either the recharge page or the shop page. The constructor
 * attaches the script bridge and opens the recharge page. bindListeners wires the tab clicks and
 * two helper clients: RechargeWebViewClient routes link clicks, and ProgressWebChromeClient reads
 * the package-visible progressBar. The showingRecharge flag records which tab is active.
 * onDismissed tears the WebView down, and after that the view is no longer usable.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.base.BaseRelativeView;
import com.c3733.sdk.core.base.LifecycleListener;
import com.c3733.sdk.core.floatview.ChargePTBJsInterface;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LogUtil;

/**
 * 平台币充值页面
 */
@SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
public final class RechargeView extends BaseRelativeView implements LifecycleListener {
    // Kept so the close button can hide the whole panel; it is set to null when the page is
    // dismissed.
    private HomeView controller;

    private TextView rechargeTitle;
    private ImageView closeButton;
    private TextView rechargeTab;
    private TextView shopTab;
    private View tabIndicator;
    private WebView webView;
    ProgressBar progressBar;
    // True while the recharge tab is active; tab clicks compare against it so the active tab never
    // reloads or re-animates.
    private boolean showingRecharge;

    public RechargeView(Context context, HomeView controller) {
        super(context);
        this.controller = controller;
        // 加载充值页面
        webView.addJavascriptInterface(new ChargePTBJsInterface(this), "BOX");
        String url = ApiResponse.getRechargeUrl();
        webView.loadUrl(url);
        showingRecharge = true;
    }

    public final void reload() {
        // The null check covers calls that arrive after onDismissed has released the WebView.
        if (webView != null) webView.reload();
    }

    @Override
    protected final void initViews(Context context) {
        // 标题栏
        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setClickable(true);
        // The title bar gets an id so the WebView and the progress bar can be placed BELOW it.
        titleLayout.setId(titleLayout.hashCode());
        titleLayout.setBackgroundColor(0xFFFFFFFF);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, scale(190));
        addView(titleLayout, params);
        // title
        rechargeTitle = UiHelper.createTextView(context, "平台币充值", Color.BLACK, scale(36));
        rechargeTitle.setClickable(true);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, scale(107));
        params.addRule(CENTER_HORIZONTAL);
        titleLayout.addView(rechargeTitle, params);
        // close
        closeButton = UiHelper.createImageView(context, "close");
        closeButton.setPadding(scale(40), scale(40), scale(40), scale(40));
        params = new LayoutParams(scale(103), scale(103));
        titleLayout.addView(closeButton, params);
        // tabs
        rechargeTab = UiHelper.createTextView(context, "平台币充值", Color.BLACK, scale(32));
        // Each tab takes half of a scale(649) width; the shop tab is pinned to the right, so the
        // two split the bar.
        params = new LayoutParams(scale(649) / 2, scale(80));
        params.topMargin = scale(107);
        titleLayout.addView(rechargeTab, params);
        shopTab = UiHelper.createTextView(context, "金币商城", Color.BLACK, scale(32));
        params = new LayoutParams(scale(649) / 2, scale(80));
        params.topMargin = scale(107);
        params.addRule(ALIGN_PARENT_RIGHT);
        titleLayout.addView(shopTab, params);
        // tab indicator
        tabIndicator = new LinearLayout(context);
        // The container is as wide as one tab, and a sixth of scale(649) is padded off each side,
        // which leaves the indicator about a third of the tab wide and centred. With scale(649) at
        // 649, the container is 324 wide, the padding is 108 per side and the bar is 108 wide.
        tabIndicator.setPadding(scale(649) / 6, 0, scale(649) / 6, 0);
        params = new LayoutParams(scale(649) / 2, scale(8));
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = scale(1);
        titleLayout.addView(tabIndicator, params);
        View indicator = new View(context);
        indicator.setBackgroundDrawable(UiHelper.createRoundDrawable(0xFFFFAF00, scale(2)));
        ((LinearLayout) tabIndicator).addView(indicator, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        // split
        indicator = new View(context);
        indicator.setBackgroundColor(0xFFE5E5E5);
        params = new LayoutParams(LayoutParams.FILL_PARENT, scale(1));
        params.addRule(ALIGN_PARENT_BOTTOM);
        titleLayout.addView(indicator, params);

        // web模块
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The WebView and the progress bar are both anchored below the title bar, so they start at
        // the same top edge. The bar is added later, so it is drawn over the top of the page.
        params.addRule(BELOW, titleLayout.getId());
        addView(webView, params);

        // 进度条
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        Drawable background = UiHelper.createColorDrawable(0xFFFFFFFF);
        Drawable solid = UiHelper.createColorDrawable(0xFFFF6905);
        Drawable progress = new ClipDrawable(solid, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, progress});
        // ProgressBar looks up these two ids to find its track and the layer it clips. The
        // ClipDrawable shows only the left part of the solid layer, in proportion to the progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);
        params = new LayoutParams(LayoutParams.FILL_PARENT, scale(5));
        params.addRule(BELOW, titleLayout.getId());
        addView(progressBar, params);
    }

    @Override
    public final void onDismissed() {
        // The WebView is destroyed and both references are dropped so the page cannot hold the
        // WebView or the panel after dismissal.
        webView.destroy();
        webView = null;
        controller = null;
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void bindListeners() {
        // 注册点击事件
        closeButton.setOnClickListener(this);
        rechargeTab.setOnClickListener(this);
        shopTab.setOnClickListener(this);
        // 配置WebView
        webView.setWebViewClient(new RechargeWebViewClient(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
    }

    @Override
    public final void onClick(View v) {
        if (v == closeButton) {
            // This closes the whole panel, not just this page.
            controller.hidePanel();
        } else if (v == rechargeTab) {
            if (!showingRecharge) {
                showingRecharge = true;
                // 加载充值页面
                String url = ApiResponse.getRechargeUrl();
                LogUtil.debug(url);
                webView.loadUrl(url);
                // tab 指示条移动
                Animation animation = UiHelper.createMoveBackAnimation(scale(324));
                animation.setDuration(150);
                animation.setFillAfter(true);
                tabIndicator.startAnimation(animation);
            }
        } else if (v == shopTab) {
            if (showingRecharge) {
                showingRecharge = false;
                // 加载金币商城
                String url = ApiResponse.getShopUrl();
                LogUtil.debug(url);
                webView.loadUrl(url);
                // tab 指示条移动
                Animation animation = UiHelper.createMoveRightAnimation(scale(324));
                animation.setFillAfter(true);
                animation.setDuration(150);
                tabIndicator.startAnimation(animation);
            }
        }
    }
}
