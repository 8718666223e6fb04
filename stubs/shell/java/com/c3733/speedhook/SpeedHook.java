// Stand-in for the native speed hook that the core's ServiceManager drives. The real hook is a native
// library that scales the game process's clocks; this one only keeps the factor it was given.
package com.c3733.speedhook;

public final class SpeedHook {
    private static float factor = 1f;

    private SpeedHook() {
    }

    /** The native hook attaches here; this stand-in has nothing to attach. */
    public static void start() {
    }

    public static void setFactor(float value) {
        factor = value;
    }

    public static float getFactor() {
        return factor;
    }
}
