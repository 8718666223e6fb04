// Stand-in for the SDK shell's init listener, through which the shell tells the game how init ended.
package com.c3733.sdk.listener;

public interface OnInitListener {
    void onInitSuccess();

    void onInitFailure(String message);
}
