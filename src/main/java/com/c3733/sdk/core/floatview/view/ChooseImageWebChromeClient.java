/*
 * Sends a WebView's file-pick requests to SelectImageActivity. The page's result callback is
 * wrapped in an ImageSelectCallback, and that callback is registered through a static setter
 * before the activity starts.
 */
package com.c3733.sdk.core.floatview.view;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ImageSelectCallback;
import com.c3733.sdk.core.SelectImageActivity;
import com.c3733.sdk.core.UiHelper;

public class ChooseImageWebChromeClient extends WebChromeClient {

    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        // 选择本地文件
        SelectImageActivity.setOnImageSelectListener(new ImageSelectCallback(uploadMsg, null));
        UiHelper.startActivity(GameSDK.defaultSDK().getActivityContext(), SelectImageActivity.class);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // 选择本地文件
        SelectImageActivity.setOnImageSelectListener(new ImageSelectCallback(null, filePathCallback));
        UiHelper.startActivity(GameSDK.defaultSDK().getActivityContext(), SelectImageActivity.class);
        // Returning true tells WebView that filePathCallback will be answered later.
        return true;
    }

}
