/*
 * Mutable set of ARGB colours with light defaults; ThemeManager holds the one in use.
 */
package com.c3733.sdk.core.theme;

/**
 * Colours of the SDK's panels.
 */
public final class ColorScheme {
    public int background = 0xFFFFFFFF;
    public int textColor = 0xFF333333;
    public int labelColor = 0xFF767575;
    public int dividerColor = 0xFFE5E5E5;
    public int cancelTextColor = 0xFF333333;
    public int cancelBackground = 0xFFE5E5E5;
    /**
     * The same orange as a selected tab title in TabItemView.
     */
    public int confirmTextColor = 0xFFFF6905;
    public int confirmBackground = 0xFFFFE0CC;
}
