/*
 * Called from BaseDialog.onDismiss each time a panel opened over this one closes.
 */
package com.c3733.sdk.core.ui.panel;

/**
 * Told when a panel opened over it has closed, so it can show fresh data.
 */
public interface DialogCallback {
    void onResume();
}
