/*
 * Holds the speed level and the enabled flag, and pushes a clock factor to SpeedHook after every
 * change. start must run first to start the hook; it also applies the current setting at once.
 */
package com.c3733.sdk.core.tool;

import com.c3733.speedhook.SpeedHook;

/**
 * The game speed tool. The level runs from -5 (slowest) through 0 (normal) to 5 (fastest); the
 * native hook gets the matching clock factor while the tool is enabled, and 1 while it is not.
 */
public final class ServiceManager {
    public static final int MIN_SPEED = -5;
    public static final int MAX_SPEED = 5;
    private static final ServiceManager instance = new ServiceManager();
    private int speed;
    /**
     * Enabled by default, so start applies the current level immediately.
     */
    private boolean enabled = true;

    public static ServiceManager getInstance() {
        return instance;
    }

    public final void start() {
        SpeedHook.start();
        apply();
    }

    public final int getSpeed() {
        return speed;
    }

    public final int getSlowDownSpeed() {
        // One step slower, held at MIN_SPEED: -5 stays -5.
        return Math.max(MIN_SPEED, speed - 1);
    }

    public final int getSpeedUpSpeed() {
        return Math.min(MAX_SPEED, speed + 1);
    }

    public final void setSpeed(int speed) {
        // Clamped to the range, so 9 becomes 5 and -8 becomes -5.
        this.speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
        apply();
    }

    public final void setSpeedEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    /** Level n speeds the clock up n+1 times, or slows it to 1/(1-n) for negative n. */
    public static float factorOf(int speed) {
        // For example, 2 gives 3, 0 gives 1, -2 gives 1/3 and -5 gives 1/6.
        return speed >= 0 ? speed + 1 : 1f / (1 - speed);
    }

    private void apply() {
        SpeedHook.setFactor(enabled ? factorOf(speed) : 1f);
    }
}
