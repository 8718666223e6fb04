/*
 * Renders the personal-center settings list from SettingItem objects, where id 0 marks a spacer
 * bar and any other id marks a row. getItemId returns that id, so the list's click callback
 * receives the item id rather than only the position. isEnabled keeps spacers from taking taps.
 * getView builds a new view on every call without using convertView, so spacers and full rows
 * never get mixed up through recycling.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.floatview.view.PersonalCenterView;
import com.c3733.sdk.core.ui.SettingItem;
import com.c3733.sdk.core.util.ResourceLoader;

import java.util.List;

/**
 * Personal-center rows: icon, label, value (orange when flagged) and arrow. A row's id is its
 * SettingItem id; spacer rows (id 0) are grey bars that take no taps.
 */
public final class SettingItemAdapter extends BaseAdapter {
    private final Context context;
    private final List items;

    public SettingItemAdapter(Context context, PersonalCenterView owner, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final SettingItem getItem(int position) {
        return (SettingItem) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Spacers are disabled, and a disabled item fires no item click.
        return getItem(position).id != 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SettingItem item = getItem(position);
        if (item.id == 0) {
            View spacer = new View(context);
            spacer.setBackgroundColor(0xFFF5F5F5);
            // AbsListView.LayoutParams because the list lays out its own children; the bar is 20
            // units tall.
            spacer.setLayoutParams(new AbsListView.LayoutParams(-1, UiHelper.dp(20)));
            return spacer;
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(UiHelper.dp(28), 0, UiHelper.dp(28), 0);
        // Full rows span the width and are 100 units tall.
        row.setLayoutParams(new AbsListView.LayoutParams(-1, UiHelper.dp(100)));
        ImageView icon = new ImageView(context);
        icon.setImageBitmap(ResourceLoader.getBitmap(item.icon));
        // The item's icon sizes are used as pixels without going through dp, and a side of zero or
        // less falls back to dp(36). Example: iconWidth 48 with iconHeight 0 gives an icon 48 px
        // wide and dp(36) tall.
        row.addView(icon, new LinearLayout.LayoutParams(item.iconWidth > 0 ? item.iconWidth : UiHelper.dp(36),
                item.iconHeight > 0 ? item.iconHeight : UiHelper.dp(36)));
        // The label wraps its content and is padded 20 units away from the icon.
        TextView label = UiHelper.createTextView(context, item.label, 0xFF333333, Gravity.LEFT, false, UiHelper.dp(30));
        label.setPadding(UiHelper.dp(20), 0, 0, 0);
        row.addView(label, new LinearLayout.LayoutParams(-2, -2));
        // The value takes the remaining width with weight 1 and right gravity, so it sits against
        // the arrow or the row's end. A null value shows as empty text, and flagged items use the
        // highlight colour.
        row.addView(UiHelper.createTextView(context, item.value == null ? "" : item.value,
                item.flagged ? 0xFFFF6905 : 0xFF999999, Gravity.RIGHT, false, UiHelper.dp(28)),
                new LinearLayout.LayoutParams(0, -2, 1));
        // Rows without an arrow icon end at the value.
        if (item.arrowIcon != null) {
            ImageView arrow = new ImageView(context);
            arrow.setImageBitmap(ResourceLoader.getBitmap(item.arrowIcon));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiHelper.dp(16), UiHelper.dp(30));
            params.leftMargin = UiHelper.dp(16);
            row.addView(arrow, params);
        }
        return row;
    }
}
