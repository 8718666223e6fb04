/*
 * One shared holder; editing or replacing colors affects every panel that reads it afterwards.
 */
package com.c3733.sdk.core.theme;

/**
 * Holds the colour scheme in use.
 */
public final class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();
    public ColorScheme colors = new ColorScheme();

    public static ThemeManager getInstance() {
        return instance;
    }
}
