/*
 * The constructor builds a centred icon-over-title column with a hidden red dot in the top-right
 * corner. setTabItem binds a TabItem and sizes the icon. The setSelected override redraws the icon
 * and title colour from the bound item, so selection changes need no extra call.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.model.TabItem;
import com.c3733.sdk.core.util.ResourceLoader;

/**
 * One menu tab: icon over title, orange when selected, with a red dot for news. Its view id is the
 * tab's id.
 */
public final class TabItemView extends RelativeLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final View badgeView;
    /**
     * Null until setTabItem; setSelected only repaints once it is set.
     */
    private TabItem item;

    public TabItemView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        // -1 is MATCH_PARENT, so the column fills the tab and centres the icon and title in it.
        addView(column, new LayoutParams(-1, -1));
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        column.addView(iconView);
        titleView = UiHelper.createTextView(context, "", 0xFF767575, UiHelper.dp(22));
        column.addView(titleView);
        badgeView = new View(context);
        // A round drawable of radius 6dp on a 12dp square gives a circle.
        badgeView.setBackgroundDrawable(UiHelper.createRoundDrawable(Color.RED, UiHelper.dp(6)));
        badgeView.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(UiHelper.dp(12), UiHelper.dp(12));
        // The dot sits 14dp from the top and 24dp in from the right edge.
        badgeParams.addRule(ALIGN_PARENT_RIGHT);
        badgeParams.topMargin = UiHelper.dp(14);
        badgeParams.rightMargin = UiHelper.dp(24);
        addView(badgeView, badgeParams);
    }

    public final void setTabItem(TabItem item) {
        this.item = item;
        // The view id becomes the tab's id, so a click handler can tell tabs apart with getId.
        setId(item.id);
        titleView.setText(item.title);
        // A size of 0 or less falls back to 36dp.
        int width = item.iconWidth > 0 ? item.iconWidth : UiHelper.dp(36);
        int height = item.iconHeight > 0 ? item.iconHeight : UiHelper.dp(36);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // Reapplies the current selection state so the icon and colour match the new item.
        setSelected(isSelected());
    }

    public final void showBadge(boolean show) {
        badgeView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        // Before setTabItem there is no item to draw from.
        if (item == null) return;
        iconView.setImageBitmap(ResourceLoader.getBitmap(selected ? item.selectedIcon : item.normalIcon));
        // Orange when selected, grey otherwise; the grey matches the title's initial colour.
        titleView.setTextColor(selected ? 0xFFFF6905 : 0xFF767575);
    }
}
