/*
 * Decides where a link clicked inside the recharge WebView opens: web links stay in the same view,
 * and any other scheme is handed to UiHelper.openUrl.
 */
package com.c3733.sdk.core.floatview.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.UiHelper;

final class RechargeWebViewClient extends WebViewClient {
    private RechargeView owner;

    RechargeWebViewClient(RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The "http" prefix covers https too; returning true means the WebView never handles the
        // load by itself.
        if (url.startsWith("http")) view.loadUrl(url);
        else UiHelper.openUrl(owner.getContext(), url, null);
        return true;
    }
}
