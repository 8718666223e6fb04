/*
 * Hosts the customer-service page in a full-size WebView with JavaScript enabled; the page loads
 * only when loadData is called, not at construction. Links stay inside the WebView, file choosers
 * go through ChooseImageWebChromeClient, and goBack walks the page history before letting the
 * float window handle back.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.base.BaseRelativeView;
import com.c3733.sdk.core.floatview.bind.FloatMenuView;
import com.c3733.sdk.core.net.ApiResponse;

/**
 * 客服页面：the platform's customer-service web page; its file inputs pick images from the
 * gallery.
 */
@SuppressLint("SetJavaScriptEnabled")
public final class ServiceView extends BaseRelativeView implements FloatStateCallback {
    private WebView webView;

    public ServiceView(Context context, FloatMenuView menu) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ChooseImageWebChromeClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final void loadData() {
        webView.loadUrl(ApiResponse.getPageUrl("/service"));
    }

    @Override
    public final void destroy() {
        // After destroy the WebView cannot be used, so loadData and goBack must not be called on
        // this view again.
        webView.destroy();
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    public final boolean canDrag() {
        return false;
    }

    /** A quick right swipe goes back a page when the page has history. */
    @Override
    public final boolean goBack() {
        // Returning false passes back to the caller once the first page is reached.
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }
}
