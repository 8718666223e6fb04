/*
 * Adds nothing to FrameLayout; PageManager clears it and refills it with one full-size page each
 * time.
 */
package com.c3733.sdk.core.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The area in which PageManager shows one page at a time.
 */
public class PageContainer extends FrameLayout {

    public PageContainer(Context context) {
        super(context);
    }
}
