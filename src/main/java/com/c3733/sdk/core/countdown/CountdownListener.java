/*
 * Implemented by whatever view displays the SMS-code countdown seconds.
 */
package com.c3733.sdk.core.countdown;

/**
 * Told each second of the SMS-code countdown with the seconds left; 0 when it ends or is reset.
 */
public interface CountdownListener {
    void onTick(int remaining);
}
