// Stand-in for the SDK shell's exit listener: the player confirmed or cancelled leaving the game.
package com.c3733.sdk.listener;

public interface OnExitListener {
    void onExit();

    void onCancel();
}
