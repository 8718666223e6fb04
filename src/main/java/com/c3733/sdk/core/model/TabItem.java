/*
 * Immutable description of one menu tab that TabItemView reads. setTabItem uses the id as the view
 * id and the title as text, and switches between the two icon names as selection changes.
 */
package com.c3733.sdk.core.model;

/**
 * A menu tab: its id (also the tab view's id), title, icon names and icon size in pixels (0 lets
 * the tab view choose).
 */
public final class TabItem {
    public final int id;
    public final String title;
    public final String normalIcon;
    public final String selectedIcon;
    public final int iconWidth;
    public final int iconHeight;

    public TabItem(int id, String title, String normalIcon, String selectedIcon) {
        // Zero width and height make TabItemView fall back to its 36dp default icon size.
        this(id, title, normalIcon, selectedIcon, 0, 0);
    }

    public TabItem(int id, String title, String normalIcon, String selectedIcon, int iconWidth, int iconHeight) {
        this.id = id;
        this.title = title;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }
}
