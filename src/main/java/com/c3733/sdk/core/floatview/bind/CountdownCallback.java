/*
 * Receives countdown ticks from CountdownManager and posts each remaining count to the get-code
 * button, to be applied 300 ms later on that view's UI thread.
 */
package com.c3733.sdk.core.floatview.bind;

import com.c3733.sdk.core.countdown.CountdownListener;

final class CountdownCallback implements CountdownListener {
    final PhoneBindView owner;

    CountdownCallback(PhoneBindView owner) {
        this.owner = owner;
    }

    @Override
    public final void onTick(int remaining) {
        this.owner.getCodeButton.postDelayed(new CountdownRunnable(this, remaining), 300L);
    }
}
