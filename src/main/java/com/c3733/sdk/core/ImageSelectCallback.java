/*
 * Forwards an image pick result to whichever of the two web file-chooser callbacks was supplied,
 * and onCancel sends null through the same path.
 */
package com.c3733.sdk.core;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * The image-pick listener handed to SelectImageActivity: it passes the picked image, or null on
 * cancel, to the web page's file chooser callback.
 */
public final class ImageSelectCallback {
    private final ValueCallback<Uri> singleCallback;
    private final ValueCallback<Uri[]> multipleCallback;

    public ImageSelectCallback(ValueCallback<Uri> singleCallback, ValueCallback<Uri[]> multipleCallback) {
        this.singleCallback = singleCallback;
        this.multipleCallback = multipleCallback;
    }

    public final void onImageSelected(Uri uri) {
        if (singleCallback != null) singleCallback.onReceiveValue(uri);
        // The array form receives a one-element array, or null when nothing was picked, and never
        // an empty array.
        if (multipleCallback != null) multipleCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
    }

    public final void onCancel() {
        onImageSelected(null);
    }
}
