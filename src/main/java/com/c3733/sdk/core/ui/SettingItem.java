/*
 * Immutable row description. The shorter constructors fill in defaults: the no-argument one gives
 * the spacer row, and the five-argument one gives an unflagged row with a zero icon size.
 */
package com.c3733.sdk.core.ui;

/**
 * One personal-center row: id (what a tap does), icon and arrow image names, label, value, whether
 * the value is flagged as needing attention, and the icon size. The empty row is a spacer.
 */
public final class SettingItem {
    public final int id;
    public final String icon;
    public final String label;
    public final String value;
    public final String arrowIcon;
    public final boolean flagged;
    public final int iconWidth;
    public final int iconHeight;

    public SettingItem() {
        // All null and zero: the spacer row.
        this(0, null, null, null, null, false, 0, 0);
    }

    public SettingItem(int id, String icon, String label, String value, String arrowIcon) {
        // Unflagged, with icon size 0.
        this(id, icon, label, value, arrowIcon, false, 0, 0);
    }

    public SettingItem(int id, String icon, String label, String value, String arrowIcon, boolean flagged,
                       int iconWidth, int iconHeight) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.value = value;
        this.arrowIcon = arrowIcon;
        this.flagged = flagged;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }
}
