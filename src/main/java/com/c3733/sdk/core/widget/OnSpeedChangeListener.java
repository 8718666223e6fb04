/*
 * Receives each speed the display shows; fromUser tells a player's step apart from the current
 * speed shown on attach.
 */
package com.c3733.sdk.core.widget;

/**
 * Told of each new speed shown; fromUser is false when the display only shows the tool's current
 * speed.
 */
public interface OnSpeedChangeListener {
    void onSpeedChanged(boolean fromUser, int speed);
}
