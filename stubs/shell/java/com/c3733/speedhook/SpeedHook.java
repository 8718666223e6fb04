// Stand-in for the native speed hook that the core's ServiceManager drives. The real hook is a native
// library that scales the game process's clocks; this one only keeps the factor it was given.
package com.c3733.speedhook;

public final class SpeedHook {
    private static boolean started;
    private static float factor = 1f;

    private SpeedHook() {
    }

    public static void start() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void setFactor(float value) {
        factor = value;
    }

    public static float getFactor() {
        return factor;
    }
}
