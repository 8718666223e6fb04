/*
 * One shared holder for the Context that init stores and helpers such as DialogUtil read.
 * getContext returns null until init runs, and a later init replaces the value.
 */
package com.c3733.sdk.core.util;

import android.content.Context;

/**
 * Keeps the game's activity context for the helpers that show toasts, dialogs and pages.
 */
public final class ContextHolder {
    private static final ContextHolder instance = new ContextHolder();
    private Context context;

    public static ContextHolder getInstance() {
        return instance;
    }

    public final void init(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }
}
