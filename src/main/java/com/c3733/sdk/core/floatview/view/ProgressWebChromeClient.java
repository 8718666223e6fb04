/*
 * Drives RechargeView's progress bar from the page-loading progress of its WebView, which
 * RechargeView reports in steps from 0 to 100.
 */
package com.c3733.sdk.core.floatview.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {
    private RechargeView owner;

    ProgressWebChromeClient(RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // The bar is hidden at exactly 100, and shown with the new value at any lower value.
        if (newProgress == 100) owner.progressBar.setVisibility(View.INVISIBLE);
        else {
            owner.progressBar.setProgress(newProgress);
            owner.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
