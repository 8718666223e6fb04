/*
 * Builds a vertical layout with a tappable title strip above a WebView that has JavaScript on. The
 * caller sets the url and, optionally, post data, then show loads the page before the dialog
 * appears. Tapping the title, whose text is prefixed with a cross, dismisses the dialog.
 */
package com.c3733.sdk.core.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;

/**
 * A web page in a dialog with a title bar whose close button dismisses it.
 */
@SuppressLint("SetJavaScriptEnabled")
public final class WebPageDialog extends PopupDialog implements View.OnClickListener {
    private final TextView titleView;
    private final WebView webView;
    private String url;
    private byte[] postData;

    public WebPageDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = UiHelper.createTextView(context, "", Color.BLACK, UiHelper.dp(36));
        titleView.setOnClickListener(this);
        // -1 is MATCH_PARENT, so the strip is full width and 100 dp high.
        root.addView(titleView, new LinearLayout.LayoutParams(-1, UiHelper.dp(100)));
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Match-parent height lets the page fill the space left below the title strip.
        root.addView(webView, new LinearLayout.LayoutParams(-1, -1));
        // Content is set once here; PopupDialog.show still stretches the window to full screen on
        // each show.
        setContentView(root);
    }

    public final void setTitle(String title) {
        titleView.setText("✕  " + title);
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setPostData(byte[] postData) {
        this.postData = postData;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public final void show() {
        // With post data, the url is loaded as a POST with that body; otherwise it is a plain
        // load. setUrl must be called before show, because url is read here.
        if (postData != null) webView.postUrl(url, postData);
        else webView.loadUrl(url);
        super.show();
    }

    @Override
    public final void onClick(View view) {
        dismiss();
    }
}
