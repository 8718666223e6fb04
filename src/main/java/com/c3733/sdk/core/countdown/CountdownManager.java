/*
 * A process-wide singleton that posts itself to a main-thread Handler once a second, lowering
 * remaining by one and reporting each value to its single listener until 0. start restarts from a
 * given count; reset stops it and reports 0.
 */
package com.c3733.sdk.core.countdown;

import android.os.Handler;
import android.os.Looper;

/**
 * The one SMS-code countdown, kept outside the views so a reopened view sees it still running.
 */
public final class CountdownManager implements Runnable {
    private static final CountdownManager instance = new CountdownManager();
    private Handler handler;
    private CountdownListener listener;
    private int remaining;

    public static CountdownManager getInstance() {
        return instance;
    }

    public final boolean isCounting() {
        return remaining > 0;
    }

    public final void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public final void start(int seconds) {
        // Created lazily on the first start; a reset before any start finds it null and skips the
        // removal.
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        // Drops any pending tick, so a restart never runs two one-second chains at once.
        handler.removeCallbacks(this);
        remaining = seconds;
        // Reports the starting value at once: start(60) sends 60 now, 59 a second later, and so on
        // down to 0.
        tick();
    }

    public final void reset() {
        if (handler != null) handler.removeCallbacks(this);
        remaining = 0;
        if (listener != null) listener.onTick(0);
    }

    @Override
    public final void run() {
        remaining--;
        tick();
    }

    private void tick() {
        if (listener != null) listener.onTick(remaining);
        // Rescheduling stops at 0; start(0) reports 0 and posts nothing.
        if (remaining > 0) handler.postDelayed(this, 1000);
    }
}
