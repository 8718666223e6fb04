/*
 * Two callbacks, so the caller can tell a hide choice apart from a plain close.
 */
package com.c3733.sdk.core.floatview.bind;

/**
 * IconHidePanel's outcome: onHide when the player chose to hide the ball (checked = "不再显示"
 * ticked), onClosed whenever the panel closes.
 */
interface PanelListener {
    void onHide(boolean checked);

    void onClosed();
}
