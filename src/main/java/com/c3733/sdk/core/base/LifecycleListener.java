/*
 * PopupManager calls onDismissed right after taking the view out of its container, on pop or
 * clear.
 */
package com.c3733.sdk.core.base;

/**
 * A popup view that is told when PopupManager removes it.
 */
public interface LifecycleListener {
    void onDismissed();
}
